#!/usr/bin/env bash
# Android steps of the Maven build, run in generate-sources (see pom.xml):
#  1. lays out target/main-sources: src/main/java less the files pom.xml leaves out ($1);
#  2. puts the classes of every AAR dependency on the class paths (target/classes, and
#     target/test-classes for test-only AARs);
#  3. compiles the resources of the AARs, of src/main/res and of stubs/res with aapt2 and links
#     them against Debian's framework-res.apk into target/resources.ap_, writing R.java for the
#     app, for the extra packages the code imports R from, and for every library package.
set -euo pipefail
cd "$(dirname "$0")"
EXCLUDED="${1:-}"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

need=()
command -v aapt2 >/dev/null || need+=(aapt)
[ -f "$FRAMEWORK" ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then
    echo "android-build: installing ${need[*]}"
    if [ "$(id -u)" = 0 ]; then SUDO=; else SUDO=sudo; fi
    $SUDO apt-get update -qq
    DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq "${need[@]}" >/dev/null
fi

# 1. The sources that compile.
rm -rf "$T/main-sources"
mkdir -p "$T/main-sources"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | while read -r f; do
    skip=
    for e in $EXCLUDED; do
        case "$f" in "$e"|"$e"/*) skip=1; break ;; esac
    done
    [ -n "$skip" ] && continue
    mkdir -p "$T/main-sources/$(dirname "$f")"
    ln -s "$PWD/src/main/java/$f" "$T/main-sources/$f"
done

# 2. AAR classes.
mkdir -p "$T/classes" "$T/test-classes" "$T/aars"
main_aars=$(tr ':' '\n' < "$T/aars-main.txt" | grep -v '^$' || true)
test_aars=$(tr ':' '\n' < "$T/aars-test.txt" | grep -v '^$' || true)
unpack() { # aar, classes dir
    local aar=$1 out=$2 dir
    dir="$T/aars/$(basename "$aar" .aar)"
    if [ ! -f "$dir/.unpacked" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        touch "$dir/.unpacked"
    fi
    if [ ! -f "$dir/.copied-$(basename "$out")" ] || [ ! -d "$out" ]; then
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*' 2>&1 | grep -v 'excluded filename not matched' || true
        done
        touch "$dir/.copied-$(basename "$out")"
    fi
}
for aar in $main_aars; do unpack "$aar" "$T/classes"; done
for aar in $test_aars; do
    echo "$main_aars" | grep -qxF "$aar" || unpack "$aar" "$T/test-classes"
done

# 3. Resources.
mkdir -p "$T/res" "$T/generated-sources/r"
libs=()
packages=(com.realsil.ota com.realsil.sdk.dfu.support)
for aar in $main_aars; do
    dir="$T/aars/$(basename "$aar" .aar)"
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        [ -f "$dir/res.zip" ] || aapt2 compile --dir "$dir/res" -o "$dir/res.zip"
        libs+=(-R "$dir/res.zip")
        packages+=("$pkg")
    fi
done
own=()
for res in stubs/res src/main/res; do
    if [ -d "$res" ]; then
        name=$(echo "$res" | tr '/' '-')
        rm -f "$T/res/$name.zip"
        aapt2 compile --dir "$res" -o "$T/res/$name.zip"
        own+=(-R "$T/res/$name.zip")
    fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$T/generated-sources/r"
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml "${assets[@]}" \
    --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    --java "$T/generated-sources/r" -o "$T/resources.ap_" "${libs[@]}" "${own[@]}"
