#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): prepares what an Android build tool would.

1. The sources to compile: every file under src/main/java except those on the README's kept-out list,
   linked into target/src-main.
2. Each AAR that Maven copied into target/aars: its classes.jar (and libs/*.jar) unpacked into
   target/classes, its res/ copied and made readable to Debian's aapt (API 29 tools).
3. aapt merges src/main/res with the libraries' res: R.java for the app's packages and for every library
   package into target/generated-sources/r, and the resource apk that Robolectric loads.
4. com/android/tools/test_config.properties, which points Robolectric at the manifest, the apk and assets.
"""
import os, re, shutil, subprocess, sys, zipfile

root = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
target = os.path.join(root, "target")
aars = os.path.join(target, "aars")
classes = os.path.join(target, "classes")
gen = os.path.join(target, "generated-sources", "r")
framework = "/usr/share/android-framework-res/framework-res.apk"
app_packages = ["com.banking.bankinglibrary", "com.banking.settings", "com.obvora", "com.banking.nydig"]


def kept_out():
    """The README's kept-out list: lines '- `src/main/java/...` ...'."""
    paths = set()
    with open(os.path.join(root, "README.md"), encoding="utf-8") as f:
        for line in f:
            m = re.match(r"\s*[-*] `(src/main/java/[^`]+)`", line)
            if m:
                paths.add(m.group(1))
    return paths


def link_sources():
    out = os.path.join(target, "src-main")
    shutil.rmtree(out, ignore_errors=True)
    skip = kept_out()
    src = os.path.join(root, "src", "main", "java")
    for d, _, files in os.walk(src):
        for name in files:
            path = os.path.join(d, name)
            rel = os.path.relpath(path, root)
            if rel in skip:
                continue
            dest = os.path.join(out, os.path.relpath(path, src))
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(path, dest)


def unpack_aars():
    """Returns [(package, res dir)] of every AAR."""
    libs = []
    for name in sorted(os.listdir(aars)):
        if not name.endswith(".aar"):
            continue
        aar = os.path.join(aars, name)
        out = os.path.join(aars, name[:-4])
        stamp = os.path.join(out, ".unpacked")
        if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            fix_res(os.path.join(out, "res"))
            open(stamp, "w").close()
        for d, _, files in os.walk(out):
            for jar in files:
                if jar.endswith(".jar"):
                    with zipfile.ZipFile(os.path.join(d, jar)) as z:
                        for entry in z.namelist():
                            if not entry.endswith("/") and not entry.startswith("META-INF/versions/"):
                                z.extract(entry, classes)
        with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        res = os.path.join(out, "res")
        libs.append((package, res if os.path.isdir(res) and os.listdir(res) else None))
    return libs


# Framework attributes newer than API 29, which aapt's framework-res.apk does not know.
NEW_ATTRS = ["lStar"]


def fix_res(res):
    """Makes a library's resources readable to aapt 1 against API 29."""
    if not os.path.isdir(res):
        return
    for d in os.listdir(res):
        # Variants for API 30 and later name framework resources that API 29 lacks.
        v = re.search(r"-v(\d+)$", d)
        if v and int(v.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, d))
    macros = {}
    for d, _, files in os.walk(res):
        for name in files:
            if name.endswith(".xml"):
                with open(os.path.join(d, name), encoding="utf-8") as f:
                    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', f.read()):
                        macros[m.group(1)] = m.group(2).strip()
    for d, _, files in os.walk(res):
        for name in files:
            if not name.endswith(".xml"):
                continue
            path = os.path.join(d, name)
            with open(path, encoding="utf-8") as f:
                text = f.read()
            orig = text
            text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
            text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)
            for attr in NEW_ATTRS:
                text = re.sub(r'\s*<attr name="android:%s"\s*/>' % attr, "", text)
                text = re.sub(r'\s*android:%s="[^"]*"' % attr, "", text)
                text = re.sub(r'\s*<item name="android:%s">[^<]*</item>' % attr, "", text)
            if os.path.basename(d).startswith("values"):
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
                text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
                text = re.sub(r"<declare-styleable[^>]*>.*?</declare-styleable>", dedupe_styleable, text, flags=re.S)
            else:
                text = text.replace('"@id/', '"@+id/')
            if text != orig:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(text)


def dedupe_styleable(m):
    seen = set()
    out = []
    for line in m.group(0).split("\n"):
        a = re.search(r'<attr (?:format="[^"]*" )?name="([^"]+)"', line)
        if a:
            if a.group(1) in seen:
                continue
            seen.add(a.group(1))
        out.append(line)
    return "\n".join(out)


def aapt(libs):
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    packages = app_packages + sorted({p for p, _ in libs})
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(root, "src", "main", "AndroidManifest.xml"),
           "-I", framework, "-J", gen, "-F", os.path.join(target, "resources.ap_"),
           "--extra-packages", ":".join(packages),
           "-S", os.path.join(root, "src", "main", "res")]
    for _, res in libs:
        if res:
            cmd += ["-S", res]
    assets = os.path.join(root, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.run(cmd, check=True)
    # Styleable indexes of the dropped framework attributes point at the library's own attribute of
    # the same name, so library code reading them still finds a field.
    for d, _, files in os.walk(gen):
        for name in files:
            path = os.path.join(d, name)
            with open(path, encoding="utf-8") as f:
                text = f.read()
            for attr in NEW_ATTRS:
                text = re.sub(r"(\s*public static (?:final )?int (\w+)_%s\s*=\s*(\d+);)" % attr,
                              lambda m: m.group(1) + " public static int %s_android_%s=%s;" % (m.group(2), attr, m.group(3)),
                              text)
            with open(path, "w", encoding="utf-8") as f:
                f.write(text)


def test_config():
    path = os.path.join(classes, "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(root, "src", "main", "AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        f.write("android_merged_assets=%s\n" % os.path.join(root, "src", "main", "assets"))
        f.write("android_custom_package=com.banking\n")


os.makedirs(classes, exist_ok=True)
link_sources()
aapt(unpack_aars())
test_config()
