/*
 * Uses the library end to end the way a client app would. It calls init with an app ID, then
 * getWordCats for English, then getWords for the first category returned, and prints each stage.
 * Each callback is awaited before the next call starts, because getWords needs a category from the
 * previous answer.
 */
package com.zensatia.rcp.example;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zensatia.rcp.RCPError;
import com.zensatia.rcp.RCPSdk;
import com.zensatia.rcp.Recorder;
import com.zensatia.rcp.common.WordFetcher;
import com.zensatia.rcp.model.WordItem;
import com.zensatia.rcp.model.WordItemList;
import com.zensatia.rcp.type.GenericListResult;
import com.zensatia.rcp.type.GenericResult;
import com.zensatia.rcp.type.Lang;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What an app does with the library: initialise it, then fetch the English categories and five
 * words of the first one. Robolectric is the Android host; see the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
public class WordsExample {

    @Test
    public void fetchWords() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        Recorder<String> init = new Recorder<>();
        RCPSdk.init(context, "example-app", init);
        // await runs the main looper until the callback fires; without it the next line could
        // print before init has answered.
        assertEquals(RCPError.SUCCESS, init.await());
        System.out.println(init.res + ", ad ID " + RCPSdk.getADID());

        WordFetcher fetcher = WordFetcher.create(context);
        Recorder<GenericListResult<String>> cats = new Recorder<>();
        fetcher.getWordCats(Lang.ENG, cats);
        assertEquals(RCPError.SUCCESS, cats.await());
        // The callback code only says the call completed, while result holds the server's own
        // verdict. Both are checked before data is used.
        assertEquals(RCPError.SUCCESS, cats.res.result);
        System.out.println("categories: " + cats.res.data);

        // Takes index 0, so an empty category list fails here with an exception.
        String cat = cats.res.data.get(0);
        Recorder<GenericResult<WordItemList>> words = new Recorder<>();
        // Offset 0 and limit 5 ask for the first five words, with random set to false.
        fetcher.getWords(Lang.ENG, cat, 0, 5, false, words);
        assertEquals(RCPError.SUCCESS, words.await());
        assertEquals(RCPError.SUCCESS, words.res.result);
        // getCount comes from the response, so it can be larger than the five words printed below.
        System.out.println(words.res.data.getCount() + " words in " + cat + ":");
        for (WordItem word : words.res.data.getList()) {
            System.out.println("  " + word.getWord() + " [" + word.getPronounce() + "]: " + word.getTranslates());
        }
    }
}
