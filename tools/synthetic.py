#!/usr/bin/env python3
"""Makes the view properties that `kotlinx.android.synthetic.main.<layout>` imports name (the Kotlin Android Extensions
plugin is gone from Kotlin 2): one property per view id of each layout, on Activity and Fragment, and on View in `.view`."""
import os, re, sys

res, out = sys.argv[1], sys.argv[2]
known = set()  # project and stub view classes that are compiled now; a property of a class not yet built is left out
for root in ('target/included-sources', 'stubs'):
    for folder, _, files in os.walk(root):
        for f in files:
            if f.endswith(('.java', '.kt')):
                text = open(os.path.join(folder, f), errors='ignore').read()
                package = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
                for name in re.findall(r'\b(?:class|interface|object)\s+(\w+)', text):
                    known.add((package.group(1) + '.' if package else '') + name)
PACKAGES = {'View': 'android.view', 'SurfaceView': 'android.view', 'TextureView': 'android.view', 'ViewStub': 'android.view',
            'WebView': 'android.webkit'}
layouts = os.path.join(res, 'layout')
for name in sorted(os.listdir(layouts)) if os.path.isdir(layouts) else []:
    layout = name[:-4]
    views = re.findall(r'<([\w.]+)\s[^>]*?android:id="@\+id/(\w+)"', open(os.path.join(layouts, name)).read(), re.S)
    views = [(tag if '.' in tag else PACKAGES.get(tag, 'android.widget') + '.' + tag, id) for tag, id in views
             if tag not in ('include', 'merge', 'fragment')]
    views = [(kind, id) for kind, id in views if kind.startswith('android.') or kind in known]
    for sub, receivers in (('', ['android.app.Activity', 'android.support.v4.app.Fragment']), ('.view', ['android.view.View'])):
        package = 'kotlinx.android.synthetic.main.' + layout + sub
        folder = os.path.join(out, *package.split('.'))
        os.makedirs(folder, exist_ok=True)
        lines = ['package ' + package, '', 'import com.seltezo.hdcamera.R', '']
        for id, kind in dict((id, kind) for kind, id in views).items():
            for receiver in receivers:
                owner = 'view!!.' if receiver.endswith('Fragment') else ''
                lines.append('val %s.%s get() = %sfindViewById<%s>(R.id.%s)' % (receiver, id, owner, kind, id))
        open(os.path.join(folder, 'Views.kt'), 'w').write('\n'.join(lines) + '\n')
