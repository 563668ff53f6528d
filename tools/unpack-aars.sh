#!/usr/bin/env bash
# Unzips each AAR into target/aars/<name>/ and merges every classes.jar (and libs/*.jar) into target/classes.
# dagger-android-support 2.21 is built against android.support.*: its classes are moved to androidx.
# kotlin-android-extensions is built for the shaded compiler: it is un-shaded for kotlin-maven-plugin.
set -euo pipefail
target=$1
tools=$target/tools
here=$(cd "$(dirname "$0")" && pwd)
jetify() { java -cp "$tools/asm.jar:$tools/asm-commons.jar" "$here/Jetify.java" "$@"; }
rm -rf "$target/aars" "$target/classes"
mkdir -p "$target/aars" "$target/classes"
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aars/$name
  unzip -q -o "$aar" -d "$dir"
  if [[ $name == dagger-android-support-* ]]; then
    jetify "$dir/classes.jar" "$dir/classes-x.jar" android/support/v4/app/=androidx/fragment/app/ \
      android/support/v7/app/=androidx/appcompat/app/ android/support/annotation/=androidx/annotation/
    mv "$dir/classes-x.jar" "$dir/classes.jar"
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF'
  done
done
jetify "$tools/kotlin-android-extensions.jar" "$tools/kotlin-android-extensions-unshaded.jar" \
  org/jetbrains/kotlin/com/intellij/=com/intellij/
