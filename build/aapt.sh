#!/bin/sh
# Unpacks the support AARs into the class path and links the app's resources with Debian's aapt:
# R.java for the compiler, resources.ap_ and test_config.properties for Robolectric.
set -e
cd "$dir"
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
res="-S src/main/res"
pkgs=""
for f in $t/aars/*.aar; do
    n=$(basename "$f" .aar)
    mkdir -p $t/aar/$n
    (cd $t/aar/$n && jar xf "../../../$f")
    [ -f $t/aar/$n/classes.jar ] && (cd $t/classes && jar xf "../aar/$n/classes.jar")
    [ -d $t/aar/$n/res ] && res="$res -S $t/aar/$n/res"
    if [ -f $t/aar/$n/R.txt ] && [ -s $t/aar/$n/R.txt ]; then
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aar/$n/AndroidManifest.xml | head -n 1)
        pkgs="$pkgs${pkgs:+:}$p"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$pkgs"
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$dir/$t/resources.ap_
android_merged_manifest=$dir/src/main/AndroidManifest.xml
android_custom_package=com.allelia.app.mark
PROPS
