#!/usr/bin/env python3
"""Build step run by Maven before compiling (see pom.xml).

1. Links each file of src/main/java that is in the build into target/src-in; the files and
   folders named in build/out-of-build.txt stay out, unless the first argument is "true"
   (the `whole` profile, which compiles every file).
2. Unpacks the AARs that Maven copied to target/aars: their classes into target/classes,
   their res/ into target/aar-res, since Maven puts no AAR on a class path.
3. Makes R with Debian's aapt from src/main/res and the AARs' res, for the app's package and
   each other package that imports an R, and the resource APK that Robolectric loads.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src", "main", "java")
TARGET = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def out_of_build():
    entries = []
    with open(os.path.join(ROOT, "build", "out-of-build.txt"), encoding="utf-8") as f:
        for line in f:
            line = line.split("#", 1)[0].strip()
            if line:
                entries.append(line.rstrip("/"))
    return entries


def link_sources(whole):
    dest = os.path.join(TARGET, "src-in")
    shutil.rmtree(dest, ignore_errors=True)
    files = set(out_of_build()) if not whole else set()
    folders = tuple(e + "/" for e in files)
    count = 0
    for base, _, names in os.walk(SRC):
        rel_base = os.path.relpath(base, SRC)
        for name in names:
            if not name.endswith((".java", ".kt")):
                continue
            rel = name if rel_base == "." else rel_base + "/" + name
            if rel in files or rel.startswith(folders):
                continue
            link = os.path.join(dest, rel)
            os.makedirs(os.path.dirname(link), exist_ok=True)
            os.symlink(os.path.join(base, name), link)
            count += 1
    print("prepare: %d source files in the build%s" % (count, " (whole tree)" if whole else ""))


def unpack_aars():
    aars = os.path.join(TARGET, "aars")
    classes = os.path.join(TARGET, "classes")
    res_root = os.path.join(TARGET, "aar-res")
    packages = []
    if not os.path.isdir(aars):
        return packages
    for name in sorted(os.listdir(aars)):
        if not name.endswith(".aar"):
            continue
        path = os.path.join(aars, name)
        res_dir = os.path.join(res_root, name[:-4])
        with zipfile.ZipFile(path) as aar:
            manifest = aar.read("AndroidManifest.xml").decode("utf-8", "replace")
            match = re.search(r'package="([^"]+)"', manifest)
            if match:
                packages.append((match.group(1), res_dir))
            stamp = os.path.join(res_dir, ".unpacked")
            if os.path.exists(stamp):
                continue
            os.makedirs(res_dir, exist_ok=True)
            for entry in aar.namelist():
                if entry.startswith("res/") and not entry.endswith("/"):
                    aar.extract(entry, res_dir)
                elif entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    jar_path = aar.extract(entry, res_dir)
                    with zipfile.ZipFile(jar_path) as jar:
                        for cls in jar.namelist():
                            if cls.endswith(".class") and not cls.startswith("META-INF/"):
                                jar.extract(cls, classes)
            open(stamp, "w").close()
    return packages


def make_r(packages):
    manifest = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
    res = os.path.join(ROOT, "src", "main", "res")
    gen = os.path.join(TARGET, "generated-sources", "r")
    os.makedirs(gen, exist_ok=True)
    if not os.path.exists(manifest) or not os.path.exists(FRAMEWORK):
        print("prepare: no manifest or framework-res.apk, R not made")
        return
    extra = set(p for p, _ in packages)
    extra_file = os.path.join(ROOT, "build", "r-packages.txt")
    if os.path.exists(extra_file):
        with open(extra_file, encoding="utf-8") as f:
            extra.update(l.strip() for l in f if l.strip() and not l.startswith("#"))
    apk = os.path.join(TARGET, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-J", gen, "-M", manifest, "-I", FRAMEWORK, "-F", apk]
    if os.path.isdir(res):
        cmd += ["-S", res]
    for _, res_dir in packages:
        if os.path.isdir(os.path.join(res_dir, "res")):
            cmd += ["-S", os.path.join(res_dir, "res")]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    if extra:
        cmd += ["--extra-packages", ":".join(sorted(extra))]
    subprocess.run(cmd, check=True)
    # Robolectric finds the app's resources, assets and manifest through this file.
    config_dir = os.path.join(TARGET, "classes", "com", "android", "tools")
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_merged_manifest=%s\n" % manifest)
        if os.path.isdir(assets):
            f.write("android_merged_assets=%s\n" % assets)
        f.write("android_custom_package=com.tencent.qqmusiccar\n")


def main():
    whole = len(sys.argv) > 1 and sys.argv[1] == "true"
    link_sources(whole)
    make_r(unpack_aars())


if __name__ == "__main__":
    main()
