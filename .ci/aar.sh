#!/bin/bash
# Run by the build (generate-sources) from the project root. Unpacks the AARs that
# maven-dependency-plugin copied to target/aars and puts their classes in target/classes,
# compiles src/main/res with every AAR's res (aapt) into R classes and target/app.ap_,
# writes Robolectric's test_config.properties and makes the shop backend stand-in's keystore.
set -euo pipefail
B=$PWD T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=() pkgs=()
for f in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  mkdir -p "$d" && (cd "$d" && jar xf "$f")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$T/classes" && jar xf "$j"); fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -n "$p" ] && [ "$p" != valbezo.in ]; then pkgs+=("$p"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/app.ap_"
# A class that the sources already have (valbezo/in/Manifest.java) is not generated twice.
(cd "$T/generated-sources/r" && find . -name '*.java') | while read -r f; do
  if [ -e "src/main/java/$f" ] || [ -e "stubs/$f" ]; then rm "$T/generated-sources/r/$f"; fi
done
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=valbezo.in\n' \
  "$B/src/main/AndroidManifest.xml" "$T/app.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
if [ ! -f "$T/shop-backend.p12" ]; then
  keytool -genkeypair -alias shop -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
    -keystore "$T/shop-backend.p12" -storepass changeit -keypass changeit -dname CN=shop.example \
    -ext SAN=dns:shop.example,dns:grocery-shop.example,dns:grocery-store.example,dns:shop-backend.example,dns:dailymarket.example,dns:store.platform.example,dns:www.platform.example
fi
