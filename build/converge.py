#!/usr/bin/env python3
"""Takes out of the build each file that fails to compile, until what is left compiles.

Runs `mvn compile` and adds every file of src/main/java (or stubs/) that the compilers name in an error
to build/out-of-build.txt, again and again, until the build passes. Use it after the list
has been shortened by hand, to see what still fails; the log of each round is in target/.
"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LIST = os.path.join(ROOT, "build", "out-of-build.txt")
ERROR = re.compile(r"^\[ERROR\] (?:file://)?%s/target/(src|stubs)-in/([^:\[]+\.(?:kt|java))[:\[]" % re.escape(ROOT))


def main():
    for round_no in range(1, 60):
        log = os.path.join(ROOT, "target", "converge-%d.log" % round_no)
        os.makedirs(os.path.dirname(log), exist_ok=True)
        with open(log, "w") as out:
            rc = subprocess.run(["mvn", "-B", "-o", "compile"] + sys.argv[1:], cwd=ROOT,
                                stdout=out, stderr=subprocess.STDOUT).returncode
        failed = set()
        with open(log, errors="replace") as f:
            for line in f:
                m = ERROR.match(line)
                if m:
                    failed.add(("stubs/" if m.group(1) == "stubs" else "") + m.group(2))
        print("round %d: exit %d, %d files fail" % (round_no, rc, len(failed)), flush=True)
        if rc == 0:
            return 0
        if not failed:
            print("the build fails outside src/main/java: see " + log)
            return 1
        with open(LIST, "a", encoding="utf-8") as f:
            for path in sorted(failed):
                f.write(path + "\n")
    return 1


if __name__ == "__main__":
    sys.exit(main())
