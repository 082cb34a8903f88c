#!/bin/sh
# Copies the first-commit classes that the build compiles (listed in build/include/*.txt, one path a line,
# relative to src/main/java; a line ending in / takes a whole folder) into the folder given, the compile root.
set -e
out="$1"; src=src/main/java
rm -rf "$out"; mkdir -p "$out"
cat build/include/*.txt 2>/dev/null | sed 's/#.*//; s/[[:space:]]*$//' | grep -v '^$' | sort -u | while read -r p; do
  if [ -d "$src/$p" ]; then mkdir -p "$out/$p"; cp -pR "$src/$p". "$out/$p"
  else mkdir -p "$out/$(dirname "$p")"; cp -p "$src/$p" "$out/$p"; fi
done
