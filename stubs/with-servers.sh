#!/bin/bash
# Runs CMD ARGS... with the local servers up: start.sh, the command, stop.sh (always); exits with the command's status.
DIR=$(cd "$(dirname "$0")" && pwd)
trap 'bash "$DIR/stop.sh"' EXIT
bash "$DIR/start.sh" || exit 1
"$@"
