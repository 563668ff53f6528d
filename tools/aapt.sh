#!/usr/bin/env bash
# Makes R.java for the app, for ru.beltenix.data and for every AAR's package, and the resource apk Robolectric reads.
# Resource dirs: the app's first (it wins a conflict), then material, then the other libraries.
set -euo pipefail
root=$1 aars=$2 target=$3
res=(-S "$root/src/main/res")
packages=ru.beltenix.data
for dir in "$aars"/material-* "$aars"/*; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  [ -d "$dir/res" ] && [[ " ${res[*]} " != *" $dir/res "* ]] && res+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [[ ":$packages:" != *":$package:"* ]] && packages+=":$package"
done
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$packages" -F "$target/res.apk"
