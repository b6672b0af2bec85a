#!/usr/bin/env python3
"""Writes a public.xml that pins each defined resource to the id that the app's constant classes
(src/main/java/com/renmerel/activitys/core/*) hold for its name, so the ids compiled into the code
keep their values. Usage: public_ids.py OUT.xml RES_DIR [RES_DIR ...]"""
import os, re, sys

CORE = "src/main/java/com/renmerel/activitys/core/"
HOLDERS = {"ViewIds": "id", "StringRes": "string", "ColorRes": "color", "DrawableIds": "drawable",
           "StyleResourceIds": "style", "DimenRes2": "integer", "LayoutRes2": "menu", "MipmapRes": "mipmap"}
VALUE = re.compile(r'<(string|color|style|integer|dimen|bool|item|drawable)\b([^>]*)\bname="([^"]+)"')
NEW_ID = re.compile(r'@\+id/(\w+)')


def defined(res_dirs):
    names = {}  # (type, field name) -> resource name
    for res in res_dirs:
        for folder in os.listdir(res):
            kind = folder.split("-")[0]
            for f in os.listdir(os.path.join(res, folder)):
                if kind in ("drawable", "layout", "mipmap"):
                    base = f.split(".")[0]
                    names[(kind, base)] = base
                if not f.endswith(".xml"):
                    continue
                text = open(os.path.join(res, folder, f), encoding="utf-8").read()
                for n in NEW_ID.findall(text):
                    names[("id", n)] = n
                if kind == "values":
                    for tag, attrs, n in VALUE.findall(text):
                        if tag == "item":
                            m = re.search(r'type="(\w+)"', attrs)
                            if not m:
                                continue
                            tag = m.group(1)
                        names[(tag, n.replace(".", "_"))] = n
    return names


def main(out, res_dirs):
    names = defined(res_dirs)
    lines = []
    for holder, kind in HOLDERS.items():
        src = open(CORE + holder + ".java", encoding="utf-8").read()
        # constants with an initializer, and blank finals that the static block assigns
        pairs = re.findall(r"static final int (\w+)\s*=\s*(\d+)", src) + re.findall(r"^\s*(\w+)\s*=\s*(\d+)\s*;", src, re.M)
        for field, value in pairs:
            if (kind, field) in names:
                lines.append('  <public type="%s" name="%s" id="0x%08x"/>' % (kind, names[(kind, field)], int(value)))
                if kind == "id":  # aapt counts an id as defined here only by a values item
                    lines.append('  <item type="id" name="%s"/>' % field)
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, "w", encoding="utf-8") as fh:
        fh.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n%s\n</resources>\n" % "\n".join(lines))


if __name__ == "__main__":
    main(sys.argv[1], sys.argv[2:])
