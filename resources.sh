#!/usr/bin/env bash
# Run by the build before compiling: unpacks the AARs (classes into target/classes, res for aapt),
# builds the bundled database from src/main/sql and splits it into the raw parts verb_aa..verb_ae,
# then runs Debian's aapt for R and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
rm -rf target/aar target/db target/verbs.db
mkdir -p target/aar target/db/raw target/classes target/generated-sources/r
res=() packages=()
for aar in target/aars/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d target/classes; fi
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
sqlite3 target/verbs.db < src/main/sql/verbs.sql
(cd target/db/raw && split -n 5 ../../verbs.db verb_)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S target/db "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J target/generated-sources/r -F target/app.apk
