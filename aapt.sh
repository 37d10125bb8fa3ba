#!/bin/sh
# Run by Maven: the AARs' classes, all resources linked by aapt, R compiled.
set -e
cd target; S= P=
for a in dependency/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] && S="$S -S $d/res" && find $d/res -name '*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g;
    s/<attr format="[^"]*" name="android:/<attr name="android:/g; s/"@id\//"@+id\//g' {} +
  [ -s $d/R.txt ] && P="$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -F app.apk -J classes
javac -nowarn -d classes $(find classes -name R.java)
