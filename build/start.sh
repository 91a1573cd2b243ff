#!/usr/bin/env bash
# Starts the app: the stand-in server and the launcher activity under Robolectric, which stands in
# for the Android host; prints the screen the app ends up on.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false 2>&1 \
    | sed -n '/^== /,$p' | grep -v -E $'^\\[|^WARNING|Library not found|^\e'
