#!/usr/bin/env python3
"""Links the app's resources with Debian's aapt and puts the AARs' classes on the class path.

usage: android_res.py BASEDIR BUILDDIR FRAMEWORK_RES_APK

Maven copies every AAR into BUILDDIR/aars (pom.xml). This script
- unzips each AAR's classes.jar and libs/*.jar into BUILDDIR/classes (test-only AARs into
  BUILDDIR/test-classes), so that javac and the tests see them;
- copies each AAR's res/ into BUILDDIR/aar-res, rewritten so that aapt v1 reads it;
- runs aapt over the app's res/ and the libraries' res/ against the framework resources, writing
  R.java for the app and for each library package whose classes use their R, and the resource
  package that Robolectric loads;
- puts android:lStar back into ColorStateListItem, which aapt v1 does not know;
- writes com/android/tools/test_config.properties for Robolectric.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

APP_PACKAGE = 'com.otoreport.multichipreload'
TEST_ONLY = ('monitor-', 'espresso-idling-resource-')
# A library before the libraries it depends on: aapt v1 keeps the first definition of a resource.
ORDER = ['preference', 'biometric', 'camera-view', 'material', 'viewpager2', 'constraintlayout',
         'cardview', 'coordinatorlayout', 'appcompat', 'appcompat-resources', 'recyclerview',
         'fragment', 'activity', 'drawerlayout', 'transition', 'core-ktx', 'core']
LSTAR = 0x01010647


def artifact(name):
    return re.sub(r'-\d[\w.\-]*$', '', name)


def newest(path):
    stamp = 0
    for root, _, files in os.walk(path):
        for f in files:
            stamp = max(stamp, os.path.getmtime(os.path.join(root, f)))
    return stamp


def unpack(aar, dest, classes):
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    jars = [os.path.join(dest, 'classes.jar')]
    libs = os.path.join(dest, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/')])


def uses_own_r(dest, package):
    needle = (package.replace('.', '/') + '/R$').encode()
    jar = os.path.join(dest, 'classes.jar')
    if not os.path.exists(jar):
        return False
    with zipfile.ZipFile(jar) as z:
        return any(n.endswith('.class') and needle in z.read(n) for n in z.namelist())


def collect_macros(res_dirs):
    macros = {}
    for res in res_dirs:
        for root, _, files in os.walk(res):
            for f in files:
                if f.endswith('.xml') and os.path.basename(root).startswith('values'):
                    text = open(os.path.join(root, f), encoding='utf-8').read()
                    for name, value in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', text, re.S):
                        macros[name] = value.strip()
    return macros


def fix_styleables(text):
    def one(match):
        seen = set()
        out = []
        for line in match.group(0).split('\n'):
            attr = re.search(r'<attr\b[^>]*\bname="(android:[^"]+)"', line)
            if attr:
                if attr.group(1) in seen:
                    continue
                seen.add(attr.group(1))
                line = re.sub(r'\s+format="[^"]*"', '', line)
            out.append(line)
        return '\n'.join(out)
    return re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', one, text, flags=re.S)


def rewrite(text, macros, values):
    text = text.replace('"@id/', '"@+id/')
    text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    if values:
        text = re.sub(r'<macro name="[^"]+">.*?</macro>', '', text, flags=re.S)
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'\s*<attr\b[^>]*\bname="android:lStar"[^>]*/>', '', text)
        text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                      r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
        text = fix_styleables(text)
    return text


def copy_res(src, dest, macros):
    for entry in os.listdir(src):
        level = re.search(r'-v(\d+)(-|$)', entry)
        if level and int(level.group(1)) >= 30:
            continue
        os.makedirs(os.path.join(dest, entry), exist_ok=True)
        for f in os.listdir(os.path.join(src, entry)):
            source = os.path.join(src, entry, f)
            target = os.path.join(dest, entry, f)
            if f.endswith('.xml'):
                text = open(source, encoding='utf-8').read()
                open(target, 'w', encoding='utf-8').write(rewrite(text, macros, entry.startswith('values')))
            else:
                shutil.copyfile(source, target)


def add_lstar(path):
    text = open(path, encoding='utf-8').read()
    array = re.search(r'(public static final int\[\] ColorStateListItem\s*=\s*\{)([^}]*)(\};)', text)
    if not array or 'ColorStateListItem_android_lStar' in text:
        return
    values = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', array.group(2))]
    values.append(LSTAR)
    values.sort()
    index = values.index(LSTAR)
    body = '\n            ' + ', '.join('0x%08x' % v for v in values) + '\n        '
    text = text[:array.start(2)] + body + text[array.end(2):]

    def shift(m):
        i = int(m.group(2))
        return '%s%d;' % (m.group(1), i + 1 if i >= index else i)
    text = re.sub(r'(public static final int ColorStateListItem_\w+\s*=\s*)(\d+);', shift, text)
    anchor = re.search(r'public static final int\[\] ColorStateListItem\s*=\s*\{[^}]*\};', text)
    field = '\n        public static final int ColorStateListItem_android_lStar = %d;' % index
    text = text[:anchor.end()] + field + text[anchor.end():]
    open(path, 'w', encoding='utf-8').write(text)


def main(basedir, build, framework):
    aar_dir = os.path.join(build, 'aars')
    unpacked = os.path.join(build, 'aar')
    res_root = os.path.join(build, 'aar-res')
    classes = os.path.join(build, 'classes')
    test_classes = os.path.join(build, 'test-classes')
    for d in (unpacked, res_root, classes, test_classes):
        os.makedirs(d, exist_ok=True)

    libraries = []
    for aar in sorted(os.listdir(aar_dir)):
        if not aar.endswith('.aar'):
            continue
        name = aar[:-4]
        dest = os.path.join(unpacked, name)
        stamp = os.path.join(dest, '.unpacked')
        into = test_classes if aar.startswith(TEST_ONLY) else classes
        if not os.path.exists(stamp) or not os.path.exists(os.path.join(into, '.aar-' + name)):
            unpack(os.path.join(aar_dir, aar), dest, into)
            open(stamp, 'w').close()
            open(os.path.join(into, '.aar-' + name), 'w').close()
        if aar.startswith(TEST_ONLY):
            continue
        manifest = open(os.path.join(dest, 'AndroidManifest.xml'), encoding='utf-8').read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        libraries.append((name, package, dest))

    rank = {a: i for i, a in enumerate(ORDER)}
    libraries.sort(key=lambda l: (rank.get(artifact(l[0]), len(ORDER)), l[0]))
    lib_res = [l for l in libraries if os.path.isdir(os.path.join(l[2], 'res')) and os.listdir(os.path.join(l[2], 'res'))]
    macros = collect_macros([os.path.join(l[2], 'res') for l in lib_res])

    app_res = os.path.join(basedir, 'src', 'main', 'res')
    manifest = os.path.join(basedir, 'src', 'main', 'AndroidManifest.xml')
    assets = os.path.join(basedir, 'src', 'main', 'assets')
    apk = os.path.join(build, 'resources.ap_')
    gen = os.path.join(build, 'generated-sources', 'r')
    inputs = max(newest(app_res), os.path.getmtime(manifest), os.path.getmtime(__file__), newest(assets))
    if not os.path.exists(apk) or os.path.getmtime(apk) < inputs:
        res_dirs = []
        for name, _, dest in lib_res:
            out = os.path.join(res_root, name, 'res')
            if not os.path.exists(out):
                copy_res(os.path.join(dest, 'res'), out, macros)
            res_dirs.append(out)
        packages = [p for _, p, d in libraries if p != APP_PACKAGE and uses_own_r(d, p)]
        shutil.rmtree(gen, ignore_errors=True)
        os.makedirs(gen)
        cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', framework,
               '-J', gen, '-F', apk, '-S', app_res]
        for r in res_dirs:
            cmd += ['-S', r]
        if os.path.isdir(assets):
            cmd += ['-A', assets]
        if packages:
            cmd += ['--extra-packages', ':'.join(sorted(set(packages)))]
        subprocess.run(cmd, check=True)
        for root, _, files in os.walk(gen):
            if 'R.java' in files:
                add_lstar(os.path.join(root, 'R.java'))

    config = os.path.join(build, 'test-config', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.abspath(manifest))
        f.write('android_resource_apk=%s\n' % os.path.abspath(apk))
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


if __name__ == '__main__':
    main(*sys.argv[1:4])
