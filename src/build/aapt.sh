#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to <build-dir>/aar-files/{main,all},
# puts their classes on the classpath (main AARs -> build-dir/classes, test-only AARs ->
# build-dir/test-classes) and compiles app + main-AAR resources with Debian's aapt
# against the API 29 framework-res.apk. Writes R.java (app package + extra packages +
# every AAR's package) to build-dir/generated-sources/r and the resource APK
# (with assets) to build-dir/resources.ap_.
# Usage: aapt.sh <basedir> <build-dir> <extra R packages for the app, colon separated (may be empty)>
set -euo pipefail
BASE=$1; T=$2; APP_EXTRA=${3:-}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

GEN=$T/generated-sources/r
rm -rf "$GEN" "$T/aar"; mkdir -p "$GEN" "$T/aar" "$T/classes" "$T/test-classes"
res_args=(-S "$BASE/src/main/res")
pkgs=()
[ -n "$APP_EXTRA" ] && pkgs+=("$APP_EXTRA")
shopt -s nullglob
for f in "$T"/aar-files/all/*.aar; do
  name=$(basename "$f" .aar)
  if [ -f "$T/aar-files/main/$name.aar" ]; then scope=main; out=$T/classes; else scope=test; out=$T/test-classes; fi
  d=$T/aar/$scope/$name; mkdir -p "$d"
  (cd "$d" && jar xf "$f")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    (cd "$out" && jar xf "$j" && rm -rf META-INF)
  done
  [ $scope = main ] || continue
  # the old support library only meets ARouter's class references: its resources stay out
  case $name in com.android.support.*) continue;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt2-only syntax -> aapt1 syntax: <id name="x"/> is not understood by aapt 1
    find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$d/res")
  fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  -A "$BASE/src/main/assets" \
  -J "$GEN" \
  -F "$T/resources.ap_" \
  ${extra:+--extra-packages "$extra"} \
  "${res_args[@]}"
