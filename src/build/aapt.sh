#!/usr/bin/env bash
# Run by the pom after it copied the AARs to target/aar: makes R for the app's and each AAR's package
# and target/resources.ap_ with Debian's aapt, and unzips the AARs' classes into target/classes.
set -euo pipefail
cd "$(dirname "$0")/../.."
res=() packages=()
mkdir -p target/classes target/generated-sources/r
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    if [ -d "$dir/res" ]; then
        # aapt 1 knows no <id name="..."/>, the form aapt2 writes
        find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$dir/res")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    -F target/resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
