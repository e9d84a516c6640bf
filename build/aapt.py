#!/usr/bin/env python3
"""Compiles the app's res with every library's res through Debian's aapt (API 29 framework) into the
resource package Robolectric loads, and R.java for the app and each library package.
aapt v1 rejects parts of today's library res, so clean copies are made first (shared/BUILD.md)."""
import os, re, shutil, subprocess, sys

app_res, manifest, assets, aar_list, android_jar, framework, out = sys.argv[1:8]
work = os.path.join(out, 'aapt-res')
gen = os.path.join(out, 'generated-sources', 'r')
shutil.rmtree(work, ignore_errors=True); shutil.rmtree(gen, ignore_errors=True)
os.makedirs(work); os.makedirs(gen)

def attrs_of(cmd):
    return subprocess.run(cmd, capture_output=True, text=True, check=True).stdout
api35 = {m.group(1): int(m.group(2)) for m in re.finditer(
    r'int (\w+) = (-?\d+);', attrs_of(['javap', '-constants', '-cp', android_jar, 'android.R$attr']))}
api29 = set(re.findall(r'android:attr/(\w+):', attrs_of(['aapt', 'd', 'resources', framework])))
unknown = {a for a in api35 if a not in api29}

aar_dirs = [l.strip() for l in open(aar_list) if l.strip()]
lib_res, packages = [], []
for d in aar_dirs:
    r = os.path.join(d, 'res')
    if os.path.isdir(r) and os.listdir(r):
        lib_res.append(r)
    rtxt = os.path.join(d, 'R.txt')
    if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
        m = re.search(r'package="([\w.]+)"', open(os.path.join(d, 'AndroidManifest.xml')).read())
        if m and m.group(1) not in packages:
            packages.append(m.group(1))

macros = {}
for r in lib_res:
    for folder in os.listdir(r):
        if folder.startswith('values'):
            for f in os.listdir(os.path.join(r, folder)):
                for m in re.finditer(r'<macro name="([\w.]+)">([^<]*)</macro>', open(os.path.join(r, folder, f)).read()):
                    macros[m.group(1)] = m.group(2)

dropped = {}  # styleable -> android attrs dropped

def clean_styleables(text):
    def fix(m):
        name, body = m.group(1), m.group(2)
        seen, lines = set(), []
        for a in re.finditer(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', body, re.S):
            s = a.group(0)
            an = re.search(r'name="([\w:.]+)"', s).group(1)
            if an in seen:
                continue
            seen.add(an)
            if an.startswith('android:'):
                if an[8:] in unknown:
                    dropped.setdefault(name, set()).add(an[8:])
                    continue
                s = re.sub(r'\s+format="[^"]*"', '', s)
            lines.append(s)
        return '<declare-styleable name="%s">%s</declare-styleable>' % (name, '\n'.join(lines))
    return re.sub(r'<declare-styleable name="([\w.]+)"\s*>(.*?)</declare-styleable>', fix, text, flags=re.S)

def clean(text, values):
    text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    text = re.sub(r'="@id/', '="@+id/', text)
    for a in unknown:
        text = re.sub(r'\s+android:%s="[^"]*"' % a, '', text)
    if values:
        text = re.sub(r'<macro name="[\w.]+">[^<]*</macro>', '', text)
        text = re.sub(r'<id name="([\w.]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<dimen name="([\w.]+)">([\d.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
        text = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>',
                      lambda m: '' if m.group(1) in unknown else m.group(0), text)
        text = clean_styleables(text)
    return text

def copy_res(src, dst, lib):
    for folder in os.listdir(src):
        v = re.search(r'-v(\d+)', folder)
        if lib and v and int(v.group(1)) >= 30:
            continue
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        for f in os.listdir(os.path.join(src, folder)):
            s, t = os.path.join(src, folder, f), os.path.join(dst, folder, f)
            if f.endswith('.xml'):
                open(t, 'w').write(clean(open(s, encoding='utf-8').read(), folder.startswith('values')))
            else:
                shutil.copy(s, t)

dirs = []
for i, r in enumerate([app_res] + lib_res):
    d = os.path.join(work, str(i)); copy_res(r, d, i > 0); dirs.append(d)

cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest]
for d in dirs:
    cmd += ['-S', d]
if os.path.isdir(assets):
    cmd += ['-A', assets]
cmd += ['-I', framework, '--min-sdk-version', '21', '--target-sdk-version', '34',
        '--extra-packages', ':'.join(packages), '-J', gen, '-F', os.path.join(out, 'resources.ap_')]
subprocess.run(cmd, check=True)

# Strip the javadoc and put the dropped android attrs back into the styleable arrays with their real ids.
for root, _, files in os.walk(gen):
    for f in files:
        p = os.path.join(root, f)
        src = re.sub(r'/\*\*.*?\*/', '', open(p).read(), flags=re.S)
        src = re.sub(r'\n\s*\n', '\n', src)
        for name, attrs in dropped.items():
            m = re.search(r'public static final int\[\] %s = \{([^}]*)\};((?:\s*public static final int \w+ ?= ?\d+;)*)' % name, src)
            if not m:
                continue
            ids = [int(x, 16) for x in m.group(1).replace('\n', '').split(',') if x.strip()]
            idx = {int(i): n for n, i in re.findall(r'int (\w+) ?= ?(\d+);', m.group(2))}
            entries = sorted([(ids[i], idx.get(i)) for i in range(len(ids))] + [(api35[a], '%s_android_%s' % (name, a)) for a in attrs])
            block = 'public static final int[] %s = {%s};' % (name, ','.join('0x%08x' % e[0] for e in entries))
            block += ''.join('\n        public static final int %s = %d;' % (n, i) for i, (_, n) in enumerate(entries) if n)
            src = src.replace(m.group(0), block)
        open(p, 'w').write(src)

cfg = os.path.join(out, 'classes', 'com', 'android', 'tools')
os.makedirs(cfg, exist_ok=True)
open(os.path.join(cfg, 'test_config.properties'), 'w').write(
    'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.talrovik.app\n'
    % (os.path.abspath(os.path.join(out, 'resources.ap_')), os.path.abspath(manifest)))
