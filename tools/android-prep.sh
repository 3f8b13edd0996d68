#!/usr/bin/env bash
# Android build steps Maven lacks; run by exec-maven-plugin (generate-sources) from the project dir with the
# android-all jar as $1. Unpacks the AARs' classes (and libs/*.jar) into target/classes, compiles each AAR's res/
# and src/main/res with aapt2, links them with the test manifest into target/resources.ap_ and the R classes
# (target/generated-sources/r), and writes Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
T=$PWD/target M=$PWD/src/test/AndroidManifest.xml
C=$T/aapt2-flat G=$T/generated-sources/r
aapt2() { # an x86_64 binary: elsewhere it runs under qemu (.ci/run installs it)
  if [ "$(uname -m)" = x86_64 ]; then "$T/aapt2/aapt2" "$@"
  else qemu-x86_64-static /usr/x86_64-linux-gnu/lib64/ld-linux-x86-64.so.2 --library-path /usr/x86_64-linux-gnu/lib "$T/aapt2/aapt2" "$@"; fi
}
chmod +x "$T/aapt2/aapt2"
mkdir -p "$T/classes" "$C" "$G" "$T/test-classes/com/android/tools"
res=() pkgs=()
for f in "$T"/aars/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n
  if [ ! -d "$d" ]; then # once per AAR until mvn clean
    mkdir -p "$d"; unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi; done
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then aapt2 compile --dir "$d/res" -o "$C/$n.zip"; fi
  fi
  if [ -f "$C/$n.zip" ]; then res+=(-R "$C/$n.zip"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
if [ -d src/main/res ]; then aapt2 compile --dir src/main/res -o "$C/own.zip"; res+=(-R "$C/own.zip"); fi
rm -rf "${G:?}"/*
aapt2 link -I "$1" --manifest "$M" --auto-add-overlay "${res[@]}" --java "$G" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" --non-final-ids -o "$T/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=io.meltavan.sdk\n' \
  "$M" "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
