#!/usr/bin/env bash
# Run by Maven (antrun, phase generate-sources). Unpacks every resolved AAR, puts its classes
# on the class path (target/classes), compiles all resources with Debian's aapt (R.java for
# the app and for every library package), and writes Robolectric's test_config.properties.
# Usage: prepare-android.sh <basedir> <build-dir> <aar-list-file> <app-package> <framework-res.apk>
set -euo pipefail
BASEDIR=$1 TARGET=$2 AARLIST=$3 APP_PKG=$4 FRAMEWORK=$5

command -v aapt >/dev/null || { echo "aapt not found: run build/install-deps.sh" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: run build/install-deps.sh" >&2; exit 1; }

AARS="$TARGET/aars" CLASSES="$TARGET/classes" GEN="$TARGET/generated-sources/r"
rm -rf "$AARS" "$GEN"
mkdir -p "$AARS" "$CLASSES" "$GEN" "$TARGET/assets"

res_args=(-S "$BASEDIR/src/main/res")
pkgs=()
# The list is in Maven's resolution order (a dependent before its dependencies); aapt gives
# precedence to the first -S that defines a resource, so the app's own res/ comes first.
mapfile -t aar_files < <(tr ':' '\n' < "$AARLIST")
for aar in "${aar_files[@]}"; do
  [ -n "$aar" ] || continue
  dir="$AARS/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$CLASSES"; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt2-only shorthand <id name="x"/> (savedstate 1.1, lifecycle 2.3) -> aapt1 syntax
    find "$dir/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
  fi
  # Library code refers to its own R class (e.g. androidx.appcompat.R), which AARs omit.
  if [ -s "$dir/R.txt" ] || [ -d "$dir/res" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then pkgs+=("$pkg"); fi
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$TARGET/resources.ap_"

# Robolectric (binary resources mode) reads this from the test class path.
CFG="$TARGET/test-classes/com/android/tools"
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_merged_assets=$TARGET/assets
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$APP_PKG
PROPS
