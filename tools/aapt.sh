#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, or target/test-classes for the test
# runner's own) and runs aapt over src/main/res and every AAR's res: it writes the R classes and
# the resource apk that Robolectric reads (com/android/tools/test_config.properties), which also
# holds src/main/assets (the article page template).
set -euo pipefail
target=${1:-target}
cd "$(dirname "$0")/.."
aars="$target/aars"
work="$target/aar-unpacked"
gen="$target/generated-sources/r"
# R packages the app's code imports, besides the manifest's own
packages="com.renmerel.activitys.core:app:me.imid.common:com.renmerel.activitys.module.profile"
packages="$packages:com.renmerel.activitys.module.article:com.renmerel.activitys.module.comment:res"
# compiled classes go each build, so none outlives its source or keeps an old resource id
rm -rf "$target/classes" "$target/test-classes"
mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res_dirs=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$work/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  fi
  case "$name" in
    *.monitor-*|*.espresso-*) classes="$target/test-classes" ;;  # the test runner's AARs
    *) classes="$target/classes"
       [ -d "$dir/res" ] && res_dirs+=("$dir/res")
       pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
       [ -n "$pkg" ] && [ -d "$dir/res" ] && packages="$packages:$pkg" ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]  # 11: a jar with nothing but META-INF
done
python3 tools/public_ids.py "$target/public-res/values/public.xml" src/main/res "${res_dirs[@]}"
res_args=(); for r in "${res_dirs[@]}"; do res_args+=(-S "$r"); done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -S "$target/public-res" \
  -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" --extra-packages "$packages"
abs=$(cd "$target" && pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$abs/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.renmerel.activitys
EOF
