#!/usr/bin/env bash
# Build step (called by maven-antrun-plugin in generate-sources): unpacks every AAR that Maven
# copied to target/aars, puts its classes on the class path (main AARs in target/classes, test-only
# ones in target/test-classes) and runs Debian's aapt to make R for the app and
# every AAR package, plus the resource package Robolectric loads.
set -euo pipefail
target=$1
base=$2
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/aapt" "$target/unpacked"

packages=()
res_dirs=()
declare -A main_aars=()
for scope in main test; do
  [ -d "$target/aars/$scope" ] || continue
  while IFS= read -r aar; do
    name=$(basename "$aar" .aar)
    if [ "$scope" = test ] && [ -n "${main_aars[$name]:-}" ]; then continue; fi
    [ "$scope" = main ] && main_aars[$name]=1
    out="$target/unpacked/$name"
    classes="$target/classes"; [ "$scope" = test ] && classes="$target/test-classes"
    if [ ! -f "$out/.done" ]; then
      rm -rf "$out"; mkdir -p "$out"
      unzip -qo "$aar" -d "$out"
      # This aapt wants <item type="id" name="x"/> where newer libraries write <id name="x"/>.
      if [ -d "$out/res" ]; then
        find "$out/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]+)">[^<]*</id>#<item type="id" name="\1"/>#g' {} +
      fi
      for jar in "$out/classes.jar" "$out"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/MANIFEST.MF'
      done
      touch "$out/.done"
    fi
    [ "$scope" = main ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
    if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then res_dirs+=(-S "$out/res"); fi
  done < <(find "$target/aars/$scope" -name '*.aar' | sort)
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res_dirs[@]}" \
  -J "$target/generated-sources/aapt" --extra-packages "$extra" \
  -F "$target/resources.ap_"
