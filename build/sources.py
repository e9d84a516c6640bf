#!/usr/bin/env python3
"""Copies the app's sources and the library stand-ins into one tree for the compilers, leaving out the
files that build/excludes.txt names (glob patterns relative to src/main/java; '#' starts a comment)."""
import fnmatch, os, shutil, sys
out, excludes, roots = sys.argv[1], sys.argv[2], sys.argv[3:]
pats = [l.split('#')[0].strip() for l in open(excludes)]
pats = [p for p in pats if p]
shutil.rmtree(out, ignore_errors=True)
for root in roots:
    for d, _, files in os.walk(root):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), root)
            if f.endswith(('.kt', '.java')) and not any(fnmatch.fnmatch(rel, p) for p in pats):
                os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
                shutil.copy(os.path.join(d, f), os.path.join(out, rel))
