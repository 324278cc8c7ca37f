#!/usr/bin/env python3
"""Android resources for the Maven build: AAR classes, aapt, R classes.

Usage: android_res.py <project dir>
1. Unpacks each target/aar/{main,test}/*.aar and puts its classes into target/classes or
   target/test-classes (the project's classes of the last build are dropped there).
2. Patches the AARs' values for aapt v1 (the old com.android.support AARs' resources are left out:
   they repeat AndroidX's in other formats; their R classes still get the app's values), copies src/main/res to target/app-res (navigation
   graphs become xml resources) and declares the ids that are used but defined nowhere.
3. Runs aapt: the app's R.java, target/R.txt and target/resources.ap_ (the apk Robolectric loads).
4. Writes one R class per library package with the library's names and the app's final values, and
   one for every other package the sources read an R class through, with the names they read there.
   Ids that the sources read and no resource defines are declared too.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'ir.mimelin.android'


def unpack_aars(target, kind, classes_dir):
    aar_dir = os.path.join(target, 'aar', kind)
    aars = sorted(n for n in os.listdir(aar_dir) if n.endswith('.aar')) if os.path.isdir(aar_dir) else []
    unpacked = []
    for name in aars:
        dest = os.path.join(aar_dir, name[:-4])
        if not os.path.isdir(dest):
            with zipfile.ZipFile(os.path.join(aar_dir, name)) as z:
                z.extractall(dest)
        unpacked.append(dest)
    stamp = os.path.join(classes_dir, '.aar-classes')
    lines = open(stamp).read().splitlines() if os.path.exists(stamp) else []
    if lines[:1] != [' '.join(aars)]:
        shutil.rmtree(classes_dir, ignore_errors=True)
        os.makedirs(classes_dir)
        extracted = set()
        for dest in unpacked:
            jars = [os.path.join(dest, 'classes.jar')]
            libs = os.path.join(dest, 'libs')
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
            for jar in jars:
                if not os.path.exists(jar):
                    continue
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if entry.endswith('/') or (entry.startswith('META-INF/')
                                                   and not entry.endswith('.kotlin_module')):
                            continue  # Kotlin reads a library's top-level functions through its .kotlin_module
                        z.extract(entry, classes_dir)
                        extracted.add(entry)
        with open(stamp, 'w') as f:
            f.write(' '.join(aars) + '\n' + '\n'.join(sorted(extracted)) + '\n')
    else:
        keep = set(lines[1:]) | {'.aar-classes'}
        for folder, _, names in os.walk(classes_dir, topdown=False):
            for name in names:
                rel = os.path.relpath(os.path.join(folder, name), classes_dir)
                if rel not in keep:
                    os.remove(os.path.join(folder, name))
            if folder != classes_dir and not os.listdir(folder):
                os.rmdir(folder)
    return unpacked


def patch_values(res_dir):
    for folder in os.listdir(res_dir):
        if not folder.startswith('values'):
            continue
        for name in os.listdir(os.path.join(res_dir, folder)):
            path = os.path.join(res_dir, folder, name)
            text = open(path, encoding='utf-8').read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', new)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
            if new != text:
                open(path, 'w', encoding='utf-8').write(new)


def copy_app_res(src, dest):
    shutil.rmtree(dest, ignore_errors=True)
    os.makedirs(dest)
    graphs = []
    if not os.path.isdir(src):
        return graphs
    for folder in os.listdir(src):
        out = folder.replace('navigation', 'xml', 1) if folder.startswith('navigation') else folder
        os.makedirs(os.path.join(dest, out), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, name)
            if folder.startswith('navigation'):
                graphs.append(os.path.splitext(name)[0])
            if name.endswith('.xml'):
                text = open(path, encoding='utf-8').read().replace('@navigation/', '@xml/')
                open(os.path.join(dest, out, name), 'w', encoding='utf-8').write(text)
            else:
                shutil.copy(path, os.path.join(dest, out, name))
    return sorted(set(graphs))


def declare_ids(res_dirs, out_dir, code_ids):
    used, defined = set(code_ids), set()
    for res in res_dirs:
        for folder, _, names in os.walk(res):
            for name in names:
                if not name.endswith('.xml'):
                    continue
                text = open(os.path.join(folder, name), encoding='utf-8', errors='replace').read()
                used.update(re.findall(r'@\+?id/([A-Za-z0-9_.]+)', text))
                used.update(re.findall(r'<public[^>]*type="id"[^>]*name="([^"]+)"', text))
                used.update(re.findall(r'<public[^>]*name="([^"]+)"[^>]*type="id"', text))
                if os.path.basename(folder).startswith('values'):
                    defined.update(re.findall(r'<item[^>]*type="id"[^>]*name="([^"]+)"', text))
                    defined.update(re.findall(r'<item[^>]*name="([^"]+)"[^>]*type="id"', text))
    values = os.path.join(out_dir, 'values')
    shutil.rmtree(out_dir, ignore_errors=True)
    os.makedirs(values)
    with open(os.path.join(values, 'ids.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for name in sorted(used - defined):
            f.write(f'  <item type="id" name="{name}"/>\n')
        f.write('</resources>\n')


R_TYPES = 'anim|animator|array|attr|bool|color|dimen|drawable|font|id|integer|layout|menu|mipmap|plurals|raw|string|style|styleable|xml'


def source_r_names(dirs):
    """{package: {(type, name)}} that the Kotlin and Java sources read through R classes."""
    found = {}
    for top in dirs:
        for folder, _, names in os.walk(top):
            for name in names:
                if not name.endswith(('.kt', '.java')) or name == 'R$drawable.java':
                    continue
                text = open(os.path.join(folder, name), encoding='utf-8', errors='replace').read()
                m = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
                aliases = {'R': ((m.group(1) if m else ''), None)}
                for m in re.finditer(r'^\s*import\s+([\w.]+)\.R(?:\.(\w+))?(?:\s+as\s+(\w+))?\s*;?\s*$', text, re.M):
                    aliases[m.group(3) or m.group(2) or 'R'] = (m.group(1), m.group(2))
                body = re.sub(r'^\s*import\s.*$', '', text, flags=re.M)
                refs = [(m.group(1), m.group(2), m.group(3)) for m in re.finditer(
                    rf'(?<![\w.])((?:[a-z]\w*\.)+)R\.({R_TYPES})\.`?(\w+)', body)]
                for alias, (package, rtype) in aliases.items():
                    pattern = rf'(?<![\w.]){alias}\.`?(\w+)' if rtype else rf'(?<![\w.]){alias}\.({R_TYPES})\.`?(\w+)'
                    refs += [(package + '.', rtype, m.group(1)) if rtype else (package + '.', m.group(1), m.group(2))
                             for m in re.finditer(pattern, body)]
                for package, rtype, rname in refs:
                    found.setdefault(package[:-1], set()).add((rtype, rname))
    return found


def read_symbols(path):
    """R.txt lines as {(type, name): (java type, value)}."""
    symbols = {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(path, package, symbols):
    by_type = {}
    for (rtype, name), (jtype, value) in sorted(symbols.items()):
        by_type.setdefault(rtype, []).append((jtype, name, value))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write(f'/* Written by tools/android_res.py from target/R.txt. */\npackage {package};\n\n')
        f.write('public final class R {\n')
        for rtype, entries in by_type.items():
            f.write(f'  public static final class {rtype} {{\n')
            for jtype, name, value in entries:
                f.write(f'    public static final {jtype} {name} = {value};\n')
            f.write('  }\n')
        f.write('}\n')


def manifest_package(aar):
    path = os.path.join(aar, 'AndroidManifest.xml')
    if not os.path.exists(path):
        return None
    m = re.search(r'package="([^"]+)"', open(path, encoding='utf-8').read())
    return m.group(1) if m else None


def main():
    root = os.path.abspath(sys.argv[1])
    target = os.path.join(root, 'target')
    main_aars = unpack_aars(target, 'main', os.path.join(target, 'classes'))
    unpack_aars(target, 'test', os.path.join(target, 'test-classes'))

    aar_res = []
    for aar in main_aars:
        res = os.path.join(aar, 'res')
        if os.path.basename(aar).startswith('com.android.support.'):
            continue  # pre-AndroidX copies of appcompat's resources, in formats aapt refuses beside AndroidX
        if os.path.isdir(res) and os.listdir(res):
            patch_values(res)
            aar_res.append(res)
    app_res = os.path.join(target, 'app-res')
    graphs = copy_app_res(os.path.join(root, 'src', 'main', 'res'), app_res)
    ids_res = os.path.join(target, 'aapt-ids', 'res')
    read = source_r_names([os.path.join(root, 'src', 'main', 'java'), os.path.join(root, 'stubs')])
    declare_ids([app_res] + aar_res, ids_res,
                {n for package, names in read.items() if package != 'android' for t, n in names if t == 'id'})

    gen = os.path.join(target, 'generated-sources', 'aapt')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', os.path.join(root, 'src', 'main', 'AndroidManifest.xml'), '-I', FRAMEWORK]
    for res in [app_res] + aar_res + [ids_res]:
        cmd += ['-S', res]
    cmd += ['-J', gen, '--output-text-symbols', target, '-F', os.path.join(target, 'resources.ap_')]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit('android_res: aapt failed')

    symbols = read_symbols(os.path.join(target, 'R.txt'))
    app_r = os.path.join(gen, *APP_PACKAGE.split('.'), 'R.java')
    if graphs:
        text = open(app_r).read().rstrip()
        assert text.endswith('}')
        nav = '    public static final class navigation {\n' + ''.join(
            f'        public static final int {g} = {symbols[("xml", g)][1]};\n' for g in graphs) + '    }\n'
        open(app_r, 'w').write(text[:-1] + nav + '}\n')

    packages = {}
    for aar in main_aars:
        package, r_txt = manifest_package(aar), os.path.join(aar, 'R.txt')
        if package and package != APP_PACKAGE and os.path.exists(r_txt):
            names = packages.setdefault(package, {})
            for key in read_symbols(r_txt):
                if key in symbols:
                    names[key] = symbols[key]
    for package, names in read.items():
        if package not in (APP_PACKAGE, 'android'):
            packages.setdefault(package, {}).update({key: symbols[key] for key in names if key in symbols})
    for package, names in packages.items():
        if names:
            write_r(os.path.join(gen, *package.split('.'), 'R.java'), package, names)
    print(f'android_res: {len(main_aars)} AARs, {len(symbols)} symbols, {len(packages)} library R classes')


if __name__ == '__main__':
    main()
