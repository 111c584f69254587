#!/usr/bin/env python3
"""Zips each resource pack src/main/packs/<group>/<id>/ into <assets>/<group>/<id>.zip (entries relative to the pack,
fixed times, sorted), the form the asset loaders list and copy."""
import os, sys, zipfile

packs, assets = sys.argv[1], sys.argv[2]
for group in sorted(os.listdir(packs)):
    for pack in sorted(os.listdir(os.path.join(packs, group))):
        root = os.path.join(packs, group, pack)
        os.makedirs(os.path.join(assets, group), exist_ok=True)
        with zipfile.ZipFile(os.path.join(assets, group, pack + '.zip'), 'w', zipfile.ZIP_DEFLATED) as z:
            for folder, dirs, files in sorted(os.walk(root)):
                dirs.sort()
                for f in sorted(files):
                    path = os.path.join(folder, f)
                    info = zipfile.ZipInfo(os.path.relpath(path, root).replace(os.sep, '/'), (1980, 1, 1, 0, 0, 0))
                    info.compress_type = zipfile.ZIP_DEFLATED
                    z.writestr(info, open(path, 'rb').read())
