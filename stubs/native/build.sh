#!/bin/sh
# Builds the native stand-ins (see the comment at the top of each .c file) for this machine:
#   stubs/native/build.sh <outdir>   ->  <outdir>/libOLC_SCAN.so, <outdir>/libLabelPrinterSDK.so
# Uses JAVA_HOME, else the JDK of the javac on PATH.
set -e
out=${1:?usage: build.sh <outdir>}
here=$(cd "$(dirname "$0")" && pwd)
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$out"
for lib in OLC_SCAN:olc_scan LabelPrinterSDK:label_printer; do
    gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" \
        -o "$out/lib${lib%%:*}.so" "$here/${lib#*:}.c"
done
