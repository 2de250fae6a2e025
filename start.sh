#!/usr/bin/env bash
# Starts the app: the launcher activity under Robolectric, against the backend stand-in on 127.0.0.1.
set -uo pipefail
cd "$(dirname "$0")"
mkdir -p target
if mvn -q -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false > target/start.log 2>&1; then
    grep -E '^(==|  )' target/start.log
else
    tail -n 60 target/start.log
    exit 1
fi
