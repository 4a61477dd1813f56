#!/usr/bin/env python3
"""Lists the files out of the build that the start reaches, so that they can be compiled together.

The start (MusicApplication and the launcher activity) and most of what it reaches form one
dependency cycle: none of those files enters the build until all of them compile together. This
script follows imports and same-package names from the given roots (default: the start) through
src/main/java and stubs and prints, one a line, each reached file that build/out-of-build.txt keeps out
(the repeats at the head of that list aside). To see what still fails:
    build/quick.sh /tmp/start $(python3 build/start_set.py)
"""
import collections, os, re, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src", "main", "java")
START = ["com/tencent/qqmusiccar/MusicApplication.java",
         "com/tencent/qqmusiccar/app/activity/AppStarterActivity.kt"]
DECL = re.compile(r"^(?:[ \t]*(?:/\*[^*]*\*/[ \t]*)?(?:public|private|internal|protected|abstract|final|open|sealed|data|enum|"
                  r"annotation|inner|static|value)\s+)*[ \t]*(?:/\*[^*]*\*/[ \t]*)?(?:class|interface|object|enum class|@interface|"
                  r"typealias)\s+(\w+)", re.M)
TOP = re.compile(r"^(?:(?:public|internal|private|inline|suspend|const)\s+)*(?:fun|val|var)\s+(?:<[^>]*>\s*)?"
                 r"(?:[\w.<>?]+\.)?(\w+)", re.M)


def out_of_build():
    lines = open(os.path.join(ROOT, "build", "out-of-build.txt"), encoding="utf-8").read().split("\n")
    first = next(i for i, l in enumerate(lines) if l.startswith("# Files that do not compile yet"))
    return set(l.strip() for l in lines[first:] if l.strip() and not l.startswith("#"))


def main(roots):
    files, src, pkg = [], {}, {}
    for top, prefix in ((SRC, ""), (os.path.join(ROOT, "stubs"), "stubs/")):
        for base, _, names in os.walk(top):
            for name in names:
                if name.endswith((".kt", ".java")) and not re.search(r"\.\d+\.(kt|java)$", name):
                    rel = prefix + os.path.relpath(os.path.join(base, name), top)
                    files.append(rel)
                    src[rel] = open(os.path.join(base, name), encoding="utf-8", errors="ignore").read()
                    m = re.search(r"^\s*package\s+([\w.]+)", src[rel], re.M)
                    pkg[rel] = m.group(1) if m else ""
    decl, by_pkg = collections.defaultdict(set), collections.defaultdict(lambda: collections.defaultdict(set))
    for f in files:
        # a Kotlin file's top-level members are also reached as FileNameKt
        names = DECL.findall(src[f]) + (TOP.findall(src[f]) + [os.path.basename(f)[:-3] + "Kt"]
                                        if f.endswith(".kt") else [])
        for n in names:
            decl[pkg[f] + "." + n].add(f)
            by_pkg[pkg[f]][n].add(f)
    out = out_of_build()
    seen, todo = set(), list(roots)
    while todo:
        f = todo.pop()
        if f in seen or f not in src:
            continue
        seen.add(f)
        # names in comments and string literals are no use of a class
        code = re.sub(r'"(?:[^"\\\n]|\\.)*"', '""', re.sub(r"//[^\n]*|/\*.*?\*/", "", src[f], flags=re.S))
        words = set(re.findall(r"\b[A-Za-z_]\w*\b", code))
        for m in re.finditer(r"^\s*import\s+(?:static\s+)?([\w.]+)(\.\*)?", src[f], re.M):
            if m.group(2):
                todo += [g for n, fs in by_pkg.get(m.group(1), {}).items() if n in words for g in fs]
            else:
                parts = m.group(1).split(".")
                for k in range(len(parts), 0, -1):
                    if ".".join(parts[:k]) in decl:
                        todo += decl[".".join(parts[:k])]
                        break
        todo += [g for n, fs in by_pkg.get(pkg[f], {}).items() if n in words for g in fs]
        todo.append(re.sub(r"\.(kt|java)$", "", f) + "_Impl.java")  # Room loads X_Impl by name
    for f in sorted(seen):
        if f in out or any(f.startswith(o.rstrip("/") + "/") for o in out if o.endswith("/")):
            print(f if f.startswith("stubs/") else "src/main/java/" + f)


if __name__ == "__main__":
    main(sys.argv[1:] or START)
