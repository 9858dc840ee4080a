#!/bin/sh
# Debian packages that the Maven build calls: aapt2 (package aapt), the API 29
# framework-res.apk (package android-framework-res), unzip, and gcc for the native stand-ins. Needs root.
set -eu
if ! command -v aapt2 >/dev/null 2>&1 || ! command -v unzip >/dev/null 2>&1 || ! command -v gcc >/dev/null 2>&1 \
   || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip gcc >/dev/null
fi
