#!/usr/bin/env python3
"""Builds the SQLite files the local server zips as /resources/dict/<name>.dbz from books/*.tsv.

Word books (tab-separated id, word, sound, explain, example) become table words(id, word, sound,
explain, example, mark); books/dict.tsv (word, sound, explain) becomes the dictionary's words
table. The server reads the same tsv files for the word ids of the lesson audio zips.
Run from stubs/data: python3 make_books.py
"""
import os
import sqlite3

OUT = {"cet4all": "cet4all.db", "cet6all": "cet6all.db", "yanall": "yanall.db",
       "middle": "middle.mp4", "height": "height.mp4", "dict": "dict.mp4"}


def rows(name):
    with open(os.path.join("books", name + ".tsv"), encoding="utf-8") as f:
        return [line.rstrip("\n").split("\t") for line in f if line.strip()]


os.makedirs("dict", exist_ok=True)
for name, file_name in OUT.items():
    path = os.path.join("dict", file_name)
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute("CREATE TABLE android_metadata (locale TEXT)")
    db.execute("INSERT INTO android_metadata VALUES ('en_US')")
    if name == "dict":
        db.execute("CREATE TABLE words (word varchar(40), sound varchar(40), explain text)")
        db.executemany("INSERT INTO words VALUES (?, ?, ?)", rows(name))
    else:
        db.execute("CREATE TABLE words (id int primary key, word varchar(40), sound varchar(40),"
                   " explain text, example text, mark int)")
        db.executemany("INSERT INTO words VALUES (?, ?, ?, ?, ?, 0)",
                       [(int(r[0]), r[1], r[2], r[3], r[4]) for r in rows(name)])
    db.commit()
    db.execute("VACUUM")
    db.close()
    print(path)
