#!/bin/bash
# Runs in Maven's generate-sources phase: unpacks the AARs (classes into target/classes,
# resources rewritten for aapt v1) and builds R.java and the resource apk with Debian's aapt.
# Usage: android-prepare.sh <target dir>
set -euo pipefail
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
TARGET="$1"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$TARGET/aar" "$TARGET/classes" "$TARGET/android" "$TARGET/generated-sources/r" "$TARGET/extra-res/values"

# 1. AARs: unpack once each; classes.jar and libs/*.jar go into target/classes.
RES_ARGS=(); PACKAGES=(io.emma.android com.galvedex com.google.android.gms.maps)
for aar in "$TARGET"/aars/*.aar; do
  name="$(basename "$aar" .aar)"; dir="$TARGET/aar/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; (cd "$dir" && unzip -qo "$aar")
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { (cd "$TARGET/classes" && unzip -qo "$jar" -x "META-INF/*" 2>/dev/null) || [ $? -eq 11 ]; }
    done
    if [ -d "$dir/res" ]; then
      # aapt v1 rejects three things of newer AAR resources; rewrite them in the copy.
      find "$dir/res" -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
        s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
        s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g;
        s/<attr\s+format="[^"]*"\s+(name="android:[^"]+")/<attr $1/g;
        s/<attr name="android:lStar"\s*\/>/<attr name="android_lStar"\/>/g;
        s/\s+android:lStar="[^"]*"//g;'
    fi
    touch "$dir/.done"
  fi
  [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
cat > "$TARGET/extra-res/values/attrs.xml" <<'XML'
<resources><attr name="android_lStar" format="float"/></resources>
XML

# 2. R classes and the resource apk Robolectric loads.
ASSETS=(); [ -d "$ROOT/src/main/assets" ] && ASSETS=(-A "$ROOT/src/main/assets")
rm -rf "$TARGET/generated-sources/r"; mkdir -p "$TARGET/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$ROOT/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$ROOT/src/main/res" "${RES_ARGS[@]}" -S "$TARGET/extra-res" "${ASSETS[@]}" \
  -J "$TARGET/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")" \
  --output-text-symbols "$TARGET/android" -F "$TARGET/android/resources.ap_"

