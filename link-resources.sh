#!/bin/bash
# Run by Maven before compiling. Maven puts no AAR on a class path, so each AAR that
# copy-dependencies left in target/aars is unpacked here: its classes go to target/classes,
# and its res/ is linked by aapt beside the app's own into target/resources.ap_ (which
# Robolectric loads) and the R classes under target/generated-sources/r.
set -e
cd target
mkdir -p aar classes generated-sources/r
libraries=""
for file in aars/*.aar; do
    dir=aar/$(basename "$file" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "../../$file")
    if [ -f "$dir/classes.jar" ]; then (cd classes && jar xf "../$dir/classes.jar"); fi
    if [ -d "$dir/res" ]; then
        # aapt v1 reads <item type="id" name="x"/>, not <id name="x"/>.
        find "$dir/res" -name "*.xml" -exec sed -i 's/<id name=/<item type="id" name=/' {} +
        libraries="$libraries -S $dir/res"
    fi
done
aapt package -f -m --auto-add-overlay \
    -M ../src/main/AndroidManifest.xml -S ../src/main/res $libraries \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate:androidx.tracing \
    -J generated-sources/r -F resources.ap_
