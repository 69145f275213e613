#!/usr/bin/env python3
"""Rewrites, in place, an unpacked library's res (a copy under target/, never ~/.m2) that was
written for aapt2 into the form Debian's aapt v1 reads: <id> items, format= on android: attrs in
styleables, @id/ in layouts, <macro>s inlined, percent dimens."""
import os, re, sys

res = sys.argv[1]
macros = {}
files = []
for root, _, names in os.walk(res):
    for name in names:
        if name.endswith(".xml"):
            path = os.path.join(root, name)
            files.append(path)
            text = open(path, encoding="utf-8").read()
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[m.group(1)] = m.group(2).strip()


def inline(value):
    while True:
        new = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], value)
        if new == value:
            return new
        value = new


for path in files:
    text = open(path, encoding="utf-8").read()
    new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    new = inline(new)
    new = re.sub(r'<id name=', '<item type="id" name=', new)
    new = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', new)
    new = re.sub(r'(<attr name="android:[^"]*")\s+format="[^"]*"', r'\1', new)
    new = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
    if os.path.basename(os.path.dirname(path)).startswith("layout"):
        new = new.replace('"@id/', '"@+id/')
    if new != text:
        open(path, "w", encoding="utf-8").write(new)
