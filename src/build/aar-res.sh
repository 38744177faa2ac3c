# Run from target/aar/x by the build: takes each AAR's own resources out into target/aar/res/<name>
# and writes target/aar/aapt-args, the -S folders and --extra-packages that aapt compiles them with,
# so that each library's R class is made as a real Android build makes it. Debian's aapt reads the
# older resource syntax and knows the framework attributes of API 29 only, so two things are
# rewritten on the way: the short tag <id name="x"/> becomes <item name="x" type="id"/> (the same
# resource), and core's color-state-list attribute android:lStar (API 31) is left out.
cd .. && rm -rf res && mkdir res
dirs=""
packages=""
for a in *.aar; do
    n=$(basename "$a" .aar)
    # ConstraintLayout's res redefines framework attributes, which Debian's aapt rejects; the app
    # only tests a view against its class, so its res is not needed.
    case "$n" in constraintlayout-*) continue ;; esac
    unzip -o -q "$a" 'res/*' AndroidManifest.xml -d "res/$n" 2>/dev/null
    [ -d "res/$n/res" ] || continue
    find "res/$n/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
        -e '/<attr name="android:lStar"[^>]*\/>/d' {} +
    dirs="$dirs -S target/aar/res/$n/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "res/$n/AndroidManifest.xml" | head -1)
    packages="$packages${packages:+:}$p"
done
echo "--auto-add-overlay$dirs --extra-packages $packages" > aapt-args
