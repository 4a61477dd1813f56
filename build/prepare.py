#!/usr/bin/env python3
"""Build step run by Maven before compiling (see pom.xml).

1. Links each file of src/main/java that is in the build into target/src-in; the files and
   folders named in build/out-of-build.txt stay out, unless the first argument is "true"
   (the `whole` profile, which compiles every file).
2. Unpacks the AARs that Maven copied to target/aars: their classes into target/classes,
   their res/ and assets/ into target/aar-res, since Maven puts no AAR on a class path; the
   assets go with the app's into target/merged-assets.
3. Makes R with Debian's aapt from src/main/res and the AARs' res, for the app's package and
   each other package that imports an R, and the resource APK that Robolectric loads.
4. Builds the native stand-ins of stubs/native (one lib<name>.so from each <name>.c) with gcc into
   target/native, which the tests' java.library.path names.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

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
    # stubs/ goes in the same way, into target/stubs-in; its entries in the list start with "stubs/"
    stubs_dest = os.path.join(TARGET, "stubs-in")
    shutil.rmtree(stubs_dest, ignore_errors=True)
    for base, _, names in os.walk(os.path.join(ROOT, "stubs")):
        for name in names:
            rel = os.path.relpath(os.path.join(base, name), ROOT)
            if not name.endswith((".java", ".kt")) or rel in files:
                continue
            link = os.path.join(stubs_dest, os.path.relpath(rel, "stubs"))
            os.makedirs(os.path.dirname(link), exist_ok=True)
            os.symlink(os.path.join(base, name), link)
    print("prepare: %d source files in the build%s" % (count, " (whole tree)" if whole else ""))


def unpack_aars():
    aars = os.path.join(TARGET, "aars")
    classes = os.path.join(TARGET, "classes")
    res_root = os.path.join(TARGET, "aar-res")
    # target/classes is laid anew each build, so that no class of a file now out of the build
    # is left there for others to compile against.
    shutil.rmtree(classes, ignore_errors=True)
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
            unpacked = os.path.exists(stamp)
            os.makedirs(res_dir, exist_ok=True)
            for entry in aar.namelist():
                if entry.startswith("res/") and not entry.endswith("/") and not unpacked:
                    aar.extract(entry, res_dir)
                elif entry == "R.txt" and not unpacked:
                    aar.extract(entry, res_dir)
                elif entry.startswith("assets/") and not entry.endswith("/"):
                    aar.extract(entry, res_dir)
                elif entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    jar_path = os.path.join(res_dir, entry)
                    if not unpacked:
                        aar.extract(entry, res_dir)
                    with zipfile.ZipFile(jar_path) as jar:
                        for cls in jar.namelist():
                            # The .kotlin_module files let Kotlin find the AARs' top-level functions.
                            if (cls.endswith(".class") and not cls.startswith("META-INF/")) \
                                    or cls.endswith(".kotlin_module"):
                                jar.extract(cls, classes)
            open(stamp, "w").close()
    return packages


def aapt1_res(res_dir, dest, framework_attrs, macros):
    """Copies an AAR's res/ to dest, rewritten for Debian's aapt (aapt1): aapt2-only forms
    (<id>, <macro>, percent dimens, formats on android: attrs) become their aapt1 forms, and
    configurations and android: attrs newer than framework-res.apk (API 29) are left out."""
    shutil.rmtree(dest, ignore_errors=True)
    for base, _, files in os.walk(res_dir):
        q = re.search(r"-v(\d+)(?:-|$)", os.path.basename(base))
        if q and int(q.group(1)) > 29:
            continue
        values = os.path.basename(base).startswith("values")
        for fn in files:
            src = os.path.join(base, fn)
            dst = os.path.join(dest, os.path.relpath(src, res_dir))
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            if not fn.endswith(".xml"):
                shutil.copyfile(src, dst)
                continue
            with open(src, encoding="utf-8") as f:
                x = f.read()
            x = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), x)
            if not values:
                x = x.replace('"@id/', '"@+id/')
            else:
                x = MACRO.sub("", x)
                x = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', x)
                x = re.sub(r'<dimen name="([^"]+)">([\d.]+%p?)</dimen>', r'<item name="\1" type="dimen">\2</item>', x)
                x = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', x)
                x = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*/>', r'<attr name="\1"/>', x)
                x = re.sub(r'\s*<attr name="android:(\w+)"\s*/>',
                           lambda m: m.group(0) if m.group(1) in framework_attrs else "", x)
                x = re.sub(r'\s*<item name="android:(\w+)">[^<]*</item>',
                           lambda m: m.group(0) if m.group(1) in framework_attrs else "", x)
            with open(dst, "w", encoding="utf-8") as f:
                f.write(x)


MACRO = re.compile(r'<macro name="([^"]+)">(.*?)</macro>', re.S)


def aapt1_res_dirs(packages):
    """The AARs' res dirs, each rewritten by aapt1_res into target/aar-res-aapt1."""
    dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    framework_attrs = set(re.findall(r"spec resource 0x0101[0-9a-f]{4} android:attr/(\w+)", dump))
    macros = {}
    for _, res_dir in packages:
        for values in glob.glob(os.path.join(res_dir, "res", "values*", "*.xml")):
            with open(values, encoding="utf-8") as f:
                for m in MACRO.finditer(f.read()):
                    macros[m.group(1)] = m.group(2).strip()
    for _ in range(5):  # macros may name macros
        macros = {k: re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), v) for k, v in macros.items()}
    out = []
    for _, res_dir in packages:
        if os.path.isdir(os.path.join(res_dir, "res")):
            dest = os.path.join(TARGET, "aar-res-aapt1", os.path.basename(res_dir), "res")
            aapt1_res(os.path.join(res_dir, "res"), dest, framework_attrs, macros)
            out.append(dest)
    return out


def write_test_config(apk, manifest, assets):
    """Robolectric finds the app's resources, assets and manifest through this file."""
    config_dir = os.path.join(TARGET, "classes", "com", "android", "tools")
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_merged_manifest=%s\n" % manifest)
        if os.path.isdir(assets):
            f.write("android_merged_assets=%s\n" % assets)
        f.write("android_custom_package=com.tencent.qqmusiccar\n")


def merge_assets(packages):
    """The app's assets with the AARs' (ThreeTenABP's time zone rules), as an APK build merges
    them; the app's own win."""
    merged = os.path.join(TARGET, "merged-assets")
    shutil.rmtree(merged, ignore_errors=True)
    for _, res_dir in packages + [(None, os.path.join(ROOT, "src", "main"))]:
        if os.path.isdir(os.path.join(res_dir, "assets")):
            shutil.copytree(os.path.join(res_dir, "assets"), merged, dirs_exist_ok=True)
    return merged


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
    assets = merge_assets(packages)
    inputs = [manifest, extra_file, __file__] + [os.path.join(b, n) for b, _, ns in os.walk(res) for n in ns]
    stamp = "%d %s" % (len(inputs), max(os.path.getmtime(i) for i in inputs if os.path.exists(i)))
    stamp += " " + ":".join(sorted(extra))
    stamp_file = os.path.join(TARGET, "r.stamp")
    if os.path.exists(apk) and os.path.exists(stamp_file) and open(stamp_file).read() == stamp:
        print("prepare: R is up to date")
        write_test_config(apk, manifest, assets)
        return
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-J", gen, "-M", manifest, "-I", FRAMEWORK, "-F", apk]
    if os.path.isdir(res):
        cmd += ["-S", res]
    for res_dir in aapt1_res_dirs(packages):
        cmd += ["-S", res_dir]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    if extra:
        cmd += ["--extra-packages", ":".join(sorted(extra))]
    subprocess.run(cmd, check=True)
    compact_r(gen, packages)
    write_test_config(apk, manifest, assets)
    with open(stamp_file, "w") as f:
        f.write(stamp)


R_CLASS = re.compile(r"public static final class (\w+) \{(.*?)\n    \}", re.S)
R_FIELD = re.compile(r"public static final int(\[\])? (\w+)\s*=\s*(\{[^}]*\}|[^;]+);")


def compact_r(gen, packages):
    """Rewrites each R.java that aapt made without its comments, and keeps in an AAR's R only
    the names that its R.txt lists, so that the many R classes stay small to compile."""
    own, txt = {}, {}
    for package, res_dir in packages:
        r_txt = os.path.join(res_dir, "R.txt")
        if os.path.exists(r_txt):
            with open(r_txt, encoding="utf-8") as f:
                lines = [l.split(None, 3) for l in f if len(l.split()) > 3]
            own[package] = set((l[1], l[2]) for l in lines)
            txt[package] = {l[2]: l[3].strip() for l in lines if l[1] == "styleable"}
    for base, _, names in os.walk(gen):
        if "R.java" not in names:
            continue
        path = os.path.join(base, "R.java")
        with open(path, encoding="utf-8") as f:
            text = f.read()
        package = re.search(r"^package ([\w.]+);", text, re.M).group(1)
        keep = own.get(package)
        out = ["package %s;" % package, "", "public final class R {"]
        for cls, body in R_CLASS.findall(text):
            out.append("    public static final class %s {" % cls)
            fields = R_FIELD.findall(body)
            if cls == "styleable" and package in txt:
                fields = newer_android_attrs(fields, txt[package])
            for array, name, value in fields:
                if keep is not None and (cls, name) not in keep and \
                        not (cls == "styleable" and any((cls, n) in keep for n in (name, name.split("_")[0]))):
                    continue
                value = " ".join(value.split())
                out.append("        public static final int%s %s = %s;" % (array, name, value))
            out.append("    }")
        out.append("}")
        with open(path, "w", encoding="utf-8") as f:
            f.write("\n".join(out) + "\n")


def newer_android_attrs(fields, r_txt):
    """Puts back in each styleable the android: attrs newer than framework-res.apk that aapt1 left
    out (android:lStar ...): the AARs' classes read their index fields, and the framework that runs
    the tests knows them by the ids that the AAR's R.txt gives."""
    arrays = {name: value for array, name, value in fields if array}
    def owner(field):
        names = [a for a in arrays if field.startswith(a + "_")]
        return max(names, key=len) if names else None
    missing = {}
    for n, v in r_txt.items():
        a = owner(n)
        if a and a in r_txt and "_android_" in n[len(a):] and v.isdigit():
            given = re.findall(r"0x[0-9a-fA-F]+", r_txt[a])
            if int(v) < len(given) and int(given[int(v)], 16) >> 24 == 1:
                missing.setdefault(a, {})[n] = int(given[int(v)], 16)
    known = set(name for _, name, _ in fields)
    added = {}
    for a, extra in missing.items():
        extra = {n: i for n, i in extra.items() if n not in known}
        if not extra:
            continue
        ids = [int(v, 16) for v in re.findall(r"0x[0-9a-fA-F]+", arrays[a])]
        index = {n: ids[int(v)] for _, n, v in fields if owner(n) == a and v.isdigit()}
        index.update(extra)
        ids = sorted(set(ids) | set(extra.values()))
        added[a] = "{ %s }" % ", ".join("0x%08x" % i for i in ids)
        for n, i in index.items():
            added[n] = str(ids.index(i))
    out = [(array, n, added.pop(n, v)) for array, n, v in fields]
    return out + [("", n, v) for n, v in added.items()]


def build_native():
    java_home = os.path.dirname(os.path.dirname(os.path.realpath(shutil.which("javac"))))
    include = os.path.join(java_home, "include")
    out = os.path.join(TARGET, "native")
    os.makedirs(out, exist_ok=True)
    for source in glob.glob(os.path.join(ROOT, "stubs", "native", "*.c")):
        lib = os.path.join(out, "lib%s.so" % os.path.basename(source)[:-2])
        if not os.path.exists(lib) or os.path.getmtime(lib) < os.path.getmtime(source):
            subprocess.run(["gcc", "-shared", "-fPIC", "-O2", "-I", include, "-I", os.path.join(include, "linux"),
                            "-o", lib, source], check=True)


def main():
    whole = len(sys.argv) > 1 and sys.argv[1] == "true"
    link_sources(whole)
    make_r(unpack_aars())
    build_native()


if __name__ == "__main__":
    main()
