#!/usr/bin/env python3
"""Pins each resource that src/main/res defines to the id the committed R.java gives it.

Writes <out>/values/public.xml for aapt: a <public> entry for every R.java name that res/ defines, and an
<item type="id"> for every R.id name (aapt checks <public> before it reads the layouts' @+id entries)."""
import os, re, sys
from xml.etree import ElementTree

root, out = sys.argv[1], sys.argv[2]
res = os.path.join(root, "src/main/res")
r_java = open(os.path.join(root, "src/main/java/com/dalrotia/app/yuris/R.java"), encoding="utf-8").read()

ids = {}  # (type, R name) -> id
for block in re.finditer(r"public static final class (\w+) \{(.*?)\n\t\}", r_java, re.S):
    kind = block.group(1)
    if kind == "styleable":
        continue
    for name, value in re.findall(r"int (\w+)=(0x[0-9a-fA-F]+);", block.group(2)):
        ids[(kind, name)] = value

VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "attr": "attr",
              "string-array": "array", "integer-array": "array", "array": "array", "bool": "bool",
              "integer": "integer", "plurals": "plurals", "drawable": "drawable"}
defined = {}  # (type, R name) -> resource name
if os.path.isdir(res):
    for folder in sorted(os.listdir(res)):
        kind = folder.split("-")[0]
        for f in sorted(os.listdir(os.path.join(res, folder))):
            path = os.path.join(res, folder, f)
            if kind == "values":
                for el in ElementTree.parse(path).getroot().iter():
                    tag = el.get("type") if el.tag == "item" else VALUE_TAGS.get(el.tag)
                    name = el.get("name")
                    if tag and name and not name.startswith("android:"):
                        defined[(tag, name.replace(".", "_"))] = name
            else:
                name = f.split(".")[0]
                defined[(kind, name)] = name

lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
for (kind, rname), value in sorted(ids.items(), key=lambda e: e[1]):
    if kind == "id":
        if ("id", rname) not in defined:
            lines.append(f'    <item type="id" name="{rname}"/>')
        lines.append(f'    <public type="id" name="{rname}" id="{value}"/>')
    elif (kind, rname) in defined:
        lines.append(f'    <public type="{kind}" name="{defined[(kind, rname)]}" id="{value}"/>')
lines.append("</resources>")
os.makedirs(os.path.join(out, "values"), exist_ok=True)
with open(os.path.join(out, "values", "public.xml"), "w", encoding="utf-8") as f:
    f.write("\n".join(lines) + "\n")
