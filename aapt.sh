#!/bin/sh
# Run by Maven in generate-sources: unpacks the androidx AARs, puts their classes on the class path and
# makes R (and target/resources.ap_, which Robolectric loads) with Debian's aapt.
set -e
t=target
rm -rf $t/aars && mkdir -p $t/aars $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res="-S src/main/res"
pkgs=""
for aar in $t/aar/*.aar; do
	d=$t/aars/$(basename "$aar" .aar)
	unzip -q -o "$aar" -d "$d"
	[ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $t/classes
	if [ -d "$d/res" ]; then
		# aapt1 does not read the <id name=".."/> shorthand
		find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
		res="$res -S $d/res"
	fi
	if [ -s "$d/R.txt" ]; then
		p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
		pkgs="$pkgs${pkgs:+:}$p"
	fi
done
for aar in $t/test-aar/*.aar; do
	[ -f "$aar" ] || continue
	unzip -q -o -p "$aar" classes.jar > $t/aars/test.jar
	unzip -q -o $t/aars/test.jar -d $t/test-classes
done
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" -M src/main/AndroidManifest.xml $res \
	-I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
echo "android_resource_apk=$(pwd)/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
