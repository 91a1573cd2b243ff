#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: puts the unpacked AARs' classes on the class
# paths, makes R.java and the resource package with Debian's aapt, and tells Robolectric where
# the manifest, resources and assets are.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aar
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

res_args=(-S "$root/src/main/res")
packages=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}/
    [ -d "$dir" ] || unzip -qo "$aar" -x 'jni/*' -d "$dir"
    for jar in "$dir"classes.jar "$dir"libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
    done
    if [ -d "${dir}res" ] && [ -n "$(ls -A "${dir}res")" ]; then
        res_args+=(-S "${dir}res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${dir}AndroidManifest.xml" | head -1)")
    fi
done
# Debian's aapt is older than the AARs' resource compiler: it wants <item type="id"> for <id>
# and no format on a styleable's android: attributes.
python3 - "$aars" <<'PY'
import glob, re, sys
NEWER = 'lStar'
for path in glob.glob(sys.argv[1] + '/*/res/values*/*.xml'):
    text = open(path, encoding='utf-8').read()
    fixed = re.sub(r'<id (name="[^"]+")\s*/>', r'<item type="id" \1/>', text)
    fixed = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', fixed)
    fixed = re.sub(r'<attr (name="android:[^"]+") format="[^"]*"', r'<attr \1', fixed)
    # Attributes newer than framework-res.apk: their styleables keep the AAR's own attribute.
    fixed = re.sub(r'\s*<attr name="android:(%s)"\s*/>' % NEWER, '', fixed)
    if fixed != text:
        open(path, 'w', encoding='utf-8').write(fixed)
PY
rm -rf "$target/classes/module-info.class" "$target/classes/META-INF/versions"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I "$framework" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

# The AARs' code still reads the dropped android:lStar index: point it at their own lStar.
find "$target/generated-sources/r" -name R.java -exec \
    sed -i -E 's/(public static final int (\w+)_lStar *= *([0-9]+);)/\1 public static final int \2_android_lStar=\3;/' {} +

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_resources=$root/src/main/res
android_resource_apk=$target/resources.ap_
android_custom_package=de.lorvetia.kids
PROPS
