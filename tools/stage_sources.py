#!/usr/bin/env python3
"""Links the parts of the code that pom.xml's <app.sources> names into target/staged-src.

Usage: stage_sources.py <project dir> "<entries>"
Each entry (separated by white space) is a folder or a .kt/.java file relative to the project
root; an entry that starts with ! leaves that folder or file out again. kapt, kotlinc and javac
compile target/staged-src, so only what is listed is built.
"""
import os
import shutil
import sys

SUFFIXES = ('.kt', '.java')


def files_under(root, entry):
    path = os.path.join(root, entry)
    if os.path.isfile(path):
        return {os.path.normpath(entry)}
    if not os.path.isdir(path):
        sys.exit(f'stage_sources: {entry} names no file or folder')
    found = set()
    for folder, _, names in os.walk(path):
        for name in names:
            if name.endswith(SUFFIXES):
                found.add(os.path.normpath(os.path.relpath(os.path.join(folder, name), root)))
    return found


def main():
    root, entries = os.path.abspath(sys.argv[1]), sys.argv[2].split()
    chosen = set()
    for entry in entries:
        if entry.startswith('!'):
            chosen -= files_under(root, entry[1:])
        else:
            chosen |= files_under(root, entry)
    out = os.path.join(root, 'target', 'staged-src')
    shutil.rmtree(out, ignore_errors=True)
    for rel in sorted(chosen):
        dest = os.path.join(out, rel)
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        os.symlink(os.path.join(root, rel), dest)
    print(f'stage_sources: {len(chosen)} files staged')


if __name__ == '__main__':
    main()
