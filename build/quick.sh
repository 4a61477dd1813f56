#!/usr/bin/env bash
# Compiles a few files quickly, outside Maven, against what the last `mvn compile` left in
# target/classes and the project's libraries: for checking new or mended files before they
# go into the build. Usage: build/quick.sh OUT_DIR FILE_OR_FOLDER...
# Kotlin and Java files given are compiled together; nothing in the tree is changed.
# QUICK_CLASSES=DIR compiles against DIR in place of target/classes (a copy of a finished build).
set -eu
root=$(cd "$(dirname "$0")/.." && pwd)
out=$1; shift
mkdir -p "$out" "$root/target"
if [ ! -s "$root/target/cp.txt" ]; then
  (cd "$root" && mvn -q -B -o dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null)
fi
if [ ! -s "$root/target/kotlinc-cp.txt" ]; then
  mvn -q -B -o -f "$root/build/kotlinc-pom.xml" dependency:build-classpath -Dmdep.outputFile="$root/target/kotlinc-cp.txt" >/dev/null
fi
cp="${QUICK_CLASSES:-$root/target/classes}:$(cat "$root/target/cp.txt")"
# the Compose compiler plugin, once Maven has copied it (copy-kotlin-plugins)
compose_plugin="$root/target/kotlin-plugins/kotlin-compose-compiler-plugin-embeddable.jar"
plugins="-Xplugin=$root/target/kotlin-plugins/kotlin-parcelize-compiler.jar"
[ -f "$compose_plugin" ] && plugins="$plugins -Xplugin=$compose_plugin"
[ -d "$root/target/generated-sources/r" ] && set -- "$@" "$root/target/generated-sources/r"
files=$(find "$@" -name '*.kt' -o -name '*.java' | grep -v '\.[0-9]*\.\(kt\|java\)$' || true)
if printf '%s\n' $files | grep -q '\.kt$'; then
  java -Xmx4g -Xss8m -cp "$(cat "$root/target/kotlinc-cp.txt")" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -no-stdlib -no-reflect -jvm-target 17 -nowarn -Xskip-metadata-version-check -module-name qqmusiccar -Xfriend-paths="${QUICK_CLASSES:-$root/target/classes}" -Xnullability-annotations=@android.annotation:ignore \
    $plugins \
    -cp "$cp" -d "$out" $files
fi
java_files=$(printf '%s\n' $files | grep '\.java$' || true)
if [ -n "$java_files" ]; then
  javac -nowarn -Xmaxerrs 10000 -encoding UTF-8 --release 17 -proc:none -cp "$out:$cp" -d "$out" $java_files
fi
echo "quick: compiled into $out"
