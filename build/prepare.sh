#!/usr/bin/env bash
# Puts the AARs' classes in target/classes (and target/aar-classes) (test AARs in target/test-classes-aar) and makes R with aapt:
# com.swxs.lty.R from res/ and AndroidManifest.xml, and the R of each AAR that has resources,
# all linked into target/resources.ap_, which Robolectric loads (binary resource mode).
set -euo pipefail
target=$1; framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/aar-classes" "$target/test-classes-aar" "$target/generated-sources/r" "$target/aar-res"
extract() { # aar dir, classes dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    rm -rf "$target/aar-res/$name" && mkdir -p "$target/aar-res/$name"
    unzip -q -o "$aar" -d "$target/aar-res/$name"
    [ -f "$target/aar-res/$name/classes.jar" ] && unzip -q -o "$target/aar-res/$name/classes.jar" -d "$2"
  done
}
extract "$target/aars" "$target/aar-classes"
cp -r "$target/aar-classes/." "$target/classes/"
extract "$target/test-aars" "$target/test-classes-aar"
args=(); pkgs=()
for dir in "$target"/aar-res/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"
