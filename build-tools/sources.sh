#!/usr/bin/env bash
# Copies the app's sources (src/main/java) into the build's source folder, less the paths on the
# pom's left-out list (files or folders under src/main/java, whitespace separated).
# Args: <src/main/java> <destination> <left-out list>
set -euo pipefail
SRC=$1; DEST=$2; LEFT=${3:-}
rm -rf "$DEST"; mkdir -p "$DEST"; cp -r "$SRC/." "$DEST/"
for p in $LEFT; do rm -rf "${DEST:?}/$p"; done
echo "sources: $(find "$DEST" -type f | wc -l) files, left out: $(echo $LEFT | wc -w) paths"
