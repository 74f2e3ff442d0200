#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar (compile scope) and target/aar-test, puts
# the compile AARs' classes into target/classes, and has aapt package the manifest and res (the
# AARs' res too) and assets into target/resources.ap_, the resource APK that Robolectric loads, writing R
# into target/generated-sources/r. Run from the project's root by the build.
set -e
t=target
framework_res=${1:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p $t/classes $t/generated-sources/r $t/test-config/com/android/tools
res=(); pkgs=()
for a in $t/aar/*.aar $t/aar-test/*.aar; do
  d=$t/unpacked/$(basename "$a" .aar)
  rm -rf "$d"; mkdir -p "$d"
  (cd "$d" && jar xf "$OLDPWD/$a")
  case $a in
    $t/aar/*) if [ -f "$d/classes.jar" ]; then (cd $t/classes && jar xf "../../$d/classes.jar"); fi ;;
  esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
rm -rf $t/classes/META-INF
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  --auto-add-overlay --extra-packages "$extra" -I "$framework_res" -F $t/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" evtenia.net.mobile.chinaunicom \
  > $t/test-config/com/android/tools/test_config.properties
