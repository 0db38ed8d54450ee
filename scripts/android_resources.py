#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied to target/aars, puts their classes on the class paths,
makes their resources readable by Debian's aapt (Android 10) and runs aapt once: R for the app
and every library package, and the resources apk (target/app.ap_) that Robolectric reads."""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
AARS = os.path.join(TARGET, "aars")
TEST_AARS = os.path.join(TARGET, "test-aars")
UNPACKED = os.path.join(TARGET, "aar")
R_DIR = os.path.join(TARGET, "generated-sources", "r")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack(aar, test=False):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(UNPACKED, ("test-" if test else "") + name)
    stamp = os.path.join(out, ".stamp")
    if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar):
        return out
    shutil.rmtree(out, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    classes_dir = os.path.join(TARGET, "test-classes" if test else "classes")
    jars = [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar"))
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if entry.endswith(".kotlin_module") or entry.endswith(".class") and not entry.startswith("META-INF/"):
                        z.extract(entry, classes_dir)
    res = os.path.join(out, "res")
    if os.path.isdir(res) and not test:
        edit_resources(res)
    open(stamp, "w").close()
    return out


def api_level(folder):
    m = re.search(r"-v(\d+)(?:-|$)", folder)
    return int(m.group(1)) if m else 0


def edit_resources(res):
    for folder in os.listdir(res):
        if api_level(folder) >= 30:
            shutil.rmtree(os.path.join(res, folder))
    macros = {}
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[m.group(1)] = m.group(2)
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        folder = os.path.basename(os.path.dirname(path)).split("-")[0]
        text = open(path, encoding="utf-8").read()
        new = text
        if folder == "values":
            new = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", new)
            new = re.sub(r"<id name=", '<item type="id" name=', new)
            new = re.sub(r'(<attr\b[^>]*?name="android:[^"]*"[^>]*?)\s+format="[^"]*"', r"\1", new)
            new = re.sub(r'(<attr\b[^>]*?)\s+format="[^"]*"([^>]*?name="android:[^"]*")', r"\1\2", new)
            new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                         r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
            if "ColorStateListItem" in new:
                new = re.sub(r'(<declare-styleable name="ColorStateListItem">.*?)<attr name="android:lStar"\s*/>',
                             r"\1", new, flags=re.S)
        if folder in ("layout", "menu", "xml", "drawable", "color"):
            new = new.replace('"@id/', '"@+id/')
        for name, value in macros.items():
            new = new.replace("@macro/" + name, value)
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


def package_of(folder):
    manifest = os.path.join(folder, "AndroidManifest.xml")
    if not os.path.exists(manifest):
        return None
    m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
    return m.group(1) if m else None


def main():
    os.makedirs(UNPACKED, exist_ok=True)
    for aar in glob.glob(os.path.join(TEST_AARS, "*.aar")):
        unpack(aar, test=True)
    libraries = [unpack(aar) for aar in sorted(glob.glob(os.path.join(AARS, "*.aar")))]
    packages = sorted({p for p in map(package_of, libraries) if p})
    shutil.rmtree(R_DIR, ignore_errors=True)
    os.makedirs(R_DIR)
    cmd = ["aapt", "package", "-f", "-m", "-J", R_DIR,
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"),
           "-S", os.path.join(ROOT, "src", "main", "res")]
    for lib in libraries:
        if os.path.isdir(os.path.join(lib, "res")):
            cmd += ["-S", os.path.join(lib, "res")]
    cmd += ["-I", FRAMEWORK, "-F", os.path.join(TARGET, "app.ap_"), "--auto-add-overlay",
            "--extra-packages", ":".join(packages)]
    if subprocess.call(cmd) != 0:
        sys.exit(1)
    for r_java in glob.glob(os.path.join(R_DIR, "**", "R.java"), recursive=True):
        text = open(r_java, encoding="utf-8").read()
        new = re.sub(r"(public static (?:final )?int ColorStateListItem_lStar\s*=\s*(\d+);)",
                     r"\1\n        public static final int ColorStateListItem_android_lStar = \2;", text)
        if new != text:
            open(r_java, "w", encoding="utf-8").write(new)


if __name__ == "__main__":
    main()
