#!/system/bin/sh
# Prints basic facts about the device and the shell; with a target file, also about that file.
echo "Date: $(date)"
echo "System: $(uname -a)"
echo "User: $(id)"
echo "Directory: $(pwd)"
if [ -n "$1" ]; then
	echo "Target: $1"
	ls -l "$1"
fi
