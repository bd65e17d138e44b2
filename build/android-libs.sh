#!/bin/bash
# Turns the copied AARs into class-path classes and makes R with Debian's aapt (no Android SDK here).
# $1: the repository root; $2: the deps module's target folder (holding aars/ from dependency:copy-dependencies).
set -euo pipefail
root=$1
out=$2
x=$out/aar-x
stamp=$out/android-libs.stamp
newest=$(find "$root/src/main/res" "$root/src/main/AndroidManifest.xml" "$out/aars" -newer "$stamp" 2>/dev/null | head -1 || true)
if [ -f "$stamp" ] && [ -z "$newest" ]; then exit 0; fi

rm -rf "$x" "$out/generated-sources/r"
mkdir -p "$x" "$out/classes" "$out/generated-sources/r"
res_args=()
packages=()
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d=$x/$name
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    # META-INF keeps each library's .kotlin_module (Kotlin finds top-level functions through it)
    [ -f "$jar" ] && { unzip -qq -o "$jar" -d "$out/classes" -x '*module-info.class' 'META-INF/MANIFEST.MF' || [ $? -eq 11 ]; }
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # Two forms this aapt can't read: <id name="x"/> and the API 31 attr android:lStar.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
      -e '/<attr name="android:lStar"\s*\/>/d' {} +
    res_args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 26 --target-sdk-version 34 \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$extra"

# androidx.core's code reads R.styleable.ColorStateListItem_android_lStar, dropped above: give it lStar's index.
core_r=$out/generated-sources/r/androidx/core/R.java
lstar=$(sed -n 's/.*int ColorStateListItem_lStar *= *\([0-9x]*\);.*/\1/p' "$core_r" | head -1)
[ -n "$lstar" ] && sed -i "s|\(public static \(final \)\?int ColorStateListItem_lStar *=\)|public static final int ColorStateListItem_android_lStar=$lstar;\n    \1|" "$core_r"
touch "$stamp"
