#!/usr/bin/env python3
"""Stand-in for the word service that WordFetcher calls, a server that can't be had here.

Serves the words in words.json beside this file on 127.0.0.1, at the port given as the first
argument:
  GET /{lang}/categories?aid=...                                     that language's categories
  GET /{lang}/list?adid=...&aid=...&cat=...&random=...&offset=...&limit=...   a page of its words
{lang} is a lowercased Lang name (eng, jpn, chn, spa). A request without its IDs answers
{"result":"error"}; any other path or language answers 404.
"""
import json
import os
import random
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "words.json"), encoding="utf-8") as f:
    WORDS = json.load(f)

FIELDS = ("id", "images", "thumbnail", "word", "pronounce", "translates", "url", "cats")


def categories(words):
    cats = []
    for word in words:
        cats.extend(c for c in word["cats"] if c not in cats)
    return cats


def word_list(words, query):
    cat = query.get("cat")
    matched = [w for w in words if not cat or cat in w["cats"]]
    if query.get("random", "false").lower() == "true":
        random.shuffle(matched)
    offset = int(query.get("offset", 0))
    limit = int(query.get("limit", len(matched)))
    page = [{k: w.get(k) for k in FIELDS} for w in matched[offset:offset + max(limit, 0)]]
    return {"count": len(matched), "list": page}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        parts = url.path.strip("/").split("/")
        if len(parts) != 2 or parts[0] not in WORDS or parts[1] not in ("categories", "list"):
            return self.answer(404, {"result": "error"})
        words = WORDS[parts[0]]
        try:
            if not query.get("aid"):
                raise ValueError("aid is missing")
            if parts[1] == "categories":
                data = categories(words)
            elif not query.get("adid"):
                raise ValueError("adid is missing")
            else:
                data = word_list(words, query)
        except ValueError:
            return self.answer(200, {"result": "error"})
        self.answer(200, {"result": "ok", "data": data})

    def answer(self, status, body):
        payload = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
