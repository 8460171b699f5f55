#!/usr/bin/env bash
# Runs at generate-sources: puts the AARs' classes on the class paths, links the resources with
# Debian's aapt (R.java of the app stays hand-written; aapt writes only the libraries' R) and
# writes Robolectric's test config.
set -euo pipefail
target=target
aars="$target/aars"
anchors="$target/aapt-anchors/values"
mkdir -p "$aars" "$anchors" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/aapt"

unpack() { # unpack <classpath file> <classes dir>; prints each AAR's folder
  local path
  for path in $(tr ':' ' ' < "$1"); do
    local dir="$aars/$(basename "$path" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$path" -d "$dir"
    unzip -qo "$dir/classes.jar" -d "$2"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2"; done
    echo "$dir"
  done
}

res=() packages=()
for dir in $(unpack "$target/aars-app.txt" "$target/classes"); do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p;T;q' "$dir/AndroidManifest.xml")")
  fi
done
unpack "$target/aars-test.txt" "$target/test-classes" > /dev/null

# aapt1 needs a fixed type id for every resource type (0x01 stays empty): give each library type
# that the app's public.xml leaves out the next free one.
used=$(grep -o 'id="0x7f[0-9a-f][0-9a-f]' src/main/res/values/public.xml | cut -c9-10 | sort -u)
next=2
{
  echo '<resources>'
  for type in $(awk '$2 != "styleable" {print $2}' "$aars"/*/R.txt | sort -u); do
    grep -q "type=\"$type\"" src/main/res/values/public.xml && continue
    while grep -qx "$(printf %02x $next)" <<< "$used"; do next=$((next + 1)); done
    name=$(awk -v t="$type" '$2 == t {print $3; exit}' "$aars"/*/R.txt)
    printf '  <public type="%s" name="%s" id="0x7f%02x0000"/>\n' "$type" "$name" $next
    next=$((next + 1))
  done
  echo '</resources>'
} > "$anchors/public.xml"

extra=$(IFS=:; echo "${packages[*]:1}")
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$(dirname "$anchors")" -S src/main/res "${res[@]}" -A src/main/assets \
  -J "$target/generated-sources/aapt" --custom-package "${packages[0]}" --extra-packages "$extra" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.bralerix.autolinker
EOF
