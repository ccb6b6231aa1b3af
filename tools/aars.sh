#!/usr/bin/env bash
# Unzips each Android library (AAR) that Maven copied to target/aars: its classes go to target/classes,
# its resources to aapt, which makes R for the app (the manifest's package), for com.carousel and for
# every library that has resources. The libraries' assets (a date picker's font) go into the same package.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
rm -rf "$t/aar-x" "$t/generated-sources/r" "$t/assets"
mkdir -p "$t/aar-x" "$t/classes" "$t/generated-sources/r" "$t/assets"
res=() pkgs=(com.carousel)
for aar in "$t"/aars/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -d "$t/classes" 2>/dev/null
  done
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$t/assets/"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  case $(basename "$aar") in
    androidx.*) continue ;;  # their attributes repeat the support library's
  esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    if [[ $(basename "$aar") == uk.co.samuelwall.* ]]; then
      # iconTint and iconTintMode are declared unlike appcompat's: give aapt the values without them
      perl -0pi -e 's#<attr format="[^"]*" name="iconTint"/>##g; s#<attr format="[^"]*" name="iconTintMode">.*?</attr>##gs' "$d"/res/values/values.xml
    fi
    res+=(-S "$d/res")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" -S "$base/stubs/libs-res/carousel/res" "${res[@]}" \
  -A "$t/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$extra"
