#!/usr/bin/env bash
# Unpacks every AAR on the libs module's class path: its classes (and libs/*.jar) into target/classes,
# the rest into target/aar/<name> for the res module (aapt). unzip's exit 11 (an -x pattern matched nothing) is fine.
set -e
target=$1
mkdir -p "$target/classes" "$target/aar"
: > "$target/aar-dirs.txt"
tr ':' '\n' < "$target/aars.txt" | while read -r aar || [ -n "$aar" ]; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qo "$jar" -d "$target/classes" -x META-INF/MANIFEST.MF module-info.class 'META-INF/versions/*'  2>/dev/null || [ $? -eq 11 ]
    done
  fi
  echo "$dir" >> "$target/aar-dirs.txt"
done
