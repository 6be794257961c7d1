#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to <target>/aars, puts their classes into
# <target>/classes, and links the app's and the libraries' resources with Debian's aapt into
# <target>/resources.ap_ (read by Robolectric) and the libraries' R classes.
# Usage: resources.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
app=$(cd "$(dirname "$0")/../main" && pwd)
aars=$target/aars
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$gen"

res_args=()
packages=()
for aar in $(find "$aars" -name '*.aar' | sort); do
    dir=${aar%.aar}
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        # aapt1 reads aapt2-era resources only after these text fixes
        if [ -d "$dir/res" ]; then
            find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
            find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        fi
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
    -M "$app/AndroidManifest.xml" -I "$framework" \
    -S "$app/res" "${res_args[@]}" \
    --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"
# The committed src/main/java/com/pelvenor/aigen/R.java is the app's R.
mv "$gen/com/pelvenor/aigen/R.java" "$target/aapt-app-R.java"
