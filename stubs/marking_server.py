#!/usr/bin/env python3
"""Stand-in for the marking service the app talks to (api/MarkApi through Retrofit).

Start:  python3 stubs/marking_server.py [port]     (or MARKING_PORT=...; default 8080)
It listens on 127.0.0.1 and starts from stubs/marking_data.json (or MARKING_DATA=...) with a
fresh state each time; state is kept in memory only.  In the app type the server address
http://127.0.0.1:8080/school (any path prefix works).

Paths: every POST is routed on its last path segment, the MarkApi method name
(e.g. /school/MarkService/login), with the raw JSON text as body.  A GET of /.../images/... is a
page image (PNG, one solid colour per task and page); any other GET (the base, .../MarkService/,
.../projectList) is the project list.
"""
import hashlib
import json
import os
import struct
import sys
import threading
import uuid
import zlib
from datetime import datetime
from functools import lru_cache
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.environ.get("MARKING_DATA", os.path.join(HERE, "marking_data.json")), encoding="utf-8") as f:
    DATA = json.load(f)

OK, NO_TASK, TIMEOUT = "操作成功", "没有评卷任务!", "网络超时，请重新登录！"
BATCH = 3                                 # tasks handed out per request
PAGE_W, PAGE_H, FULL_H = 1000, 500, 1400  # answer-area page and full-paper page sizes (px)
PORT = 8080

LOCK = threading.Lock()
teachers = {t["teacherid"]: dict(t) for t in DATA["teachers"]}
projects = {p["projectid"]: p for p in DATA["projects"]}
papers = {p["paperid"]: p for p in DATA["papers"]}
items = {(p["paperid"], i["itemid"]): i for p in DATA["papers"] for i in p["items"]}
roles = DATA["roles"]
tasks = {}      # taskid -> {taskid, paperid, itemid, tasktype, encryptid, holder, done}
records = {}    # taskid -> the mark a teacher gave it
sessions = {}   # lsh -> teacherid
portal = set()  # teachers whose last login was the portal one (absolute full-paper URLs)


def add_task(paperid, itemid, tasktype, enc):
    tid = "%s-%s-%s" % (itemid, tasktype, enc)
    tasks.setdefault(tid, {"taskid": tid, "paperid": paperid, "itemid": itemid, "tasktype": tasktype,
                           "encryptid": enc, "holder": None, "done": False})


for group in DATA["tasks"]:
    for e in group["encryptids"]:
        add_task(group["paperid"], group["itemid"], group["tasktype"], e)


def now(ms=False):
    t = datetime.now()
    return t.strftime("%Y-%m-%d %H:%M:%S") + (".%03d" % (t.microsecond // 1000) if ms else "")


def reply(flag, msg, **kw):
    d = {"flag": flag, "msg": msg, "systime": now()}
    d.update(kw)
    return d


def s(req, key):
    v = req.get(key)
    return "" if v is None else str(v)


def fnum(v, default=0.0):
    try:
        return float(v)
    except (TypeError, ValueError):
        return default


def num(v):
    return int(v) if float(v) == int(v) else v


def find_role(req, task=None):
    """The teacher's role: by roleid when sent, else by paper, item and task type."""
    tid, rid = s(req, "teacherid"), s(req, "roleid")
    pid, iid = (task["paperid"], task["itemid"]) if task else (s(req, "paperid"), s(req, "itemid"))
    ttype = task["tasktype"] if task else s(req, "tasktype")
    for r in roles:
        if r["teacherid"] == tid and r["paperid"] == pid and r["itemid"] == iid and \
                (r["roleid"] == rid if rid else r["tasktype"] == ttype):
            return r
    return None


def finished(tid, role):
    return sum(1 for r in records.values() if r["teacherid"] == tid and r["paperid"] == role["paperid"]
               and r["itemid"] == role["itemid"] and r["tasktype"] == role["tasktype"])


def hand_out(tid, role):
    """Tasks this teacher holds unmarked, filled up from the pool: a full batch for every role, as
    the app itself stops a teacher at the role's limit (teacherMaxWorkCnt)."""
    def match(t):
        return (t["paperid"], t["itemid"], t["tasktype"]) == (role["paperid"], role["itemid"], role["tasktype"]) \
            and not t["done"]
    held = [t for t in tasks.values() if match(t) and t["holder"] == tid]
    for t in tasks.values():
        if len(held) >= BATCH:
            break
        if match(t) and t["holder"] is None:
            t["holder"] = tid
            held.append(t)
    return held


def task_json(t):
    return {"taskid": t["taskid"], "encryptid": str(t["encryptid"]), "tasktype": t["tasktype"],
            "imagepath": "%s/%s/" % (t["paperid"], t["encryptid"])}


def mark_data(h, tid, role, handed, xp):
    """MarkBean (xp False: getMarkTask) or MarkXinePingBean (xp True: requestMarkTask) data."""
    paper, item = papers[role["paperid"]], items[(role["paperid"], role["itemid"])]
    # The school screens append "<item>_<page>.png" to the task's image path; the portal screen's
    # parts start with the index of the image path and end with the page's ",w_<width>,h_<height>".
    pages = ";".join("%s_%d.png" % (item["itemid"], k) for k in range(1, item["pages"] + 1))
    cut = ";".join("0/%s_%d.png?c=x_0,y_0,w_%d,h_%d" % (item["itemid"], k, PAGE_W, PAGE_H)
                   for k in range(1, item["pages"] + 1))
    per = PAGE_H * item["pages"] / len(item["subitems"])
    subs = []
    for k, sub in enumerate(item["subitems"]):
        lo, hi = num(sub["minmark"]), num(sub["maxmark"])
        subs.append({"subitemid": sub["subitemid"], "subitemname": sub["subitemname"],
                     "minmark": lo if xp else str(lo), "maxmark": hi if xp else str(hi),
                     "markchoice": (":" if xp else ";").join(sub.get("choices", [])),
                     "ltx": 10, "lty": round(k * per + 10), "rbx": PAGE_W - 10, "rby": round((k + 1) * per - 10),
                     "itemid": item["itemid"], "paperid": paper["paperid"], "tolerance": 0,
                     "mintagqty": 0, "maxtagqty": 0})
    maxwork = int(role.get("maxwork", 0))
    mine = sorted((r for r in records.values() if r["teacherid"] == tid and r["itemid"] == role["itemid"]
                   and r["tasktype"] == role["tasktype"]), key=lambda r: r["createtime"])[-10:]
    proj = projects[paper["projectid"]]
    return {"project": {"projectname": proj["projectname"], "projectid": proj["projectid"]},
            "paper": {"papername": paper["papername"], "imageurl": host(h) + "/images/"},
            "item": {"itemid": item["itemid"], "itemname": item["itemname"], "step": item["step"],
                     "pagenamecut": cut, "pagename": pages, "itemtype": "0", "minreadtime": "0",
                     "imageshow": "1", "shortcut": "", "diffctltype": "0"},
            "teacher": {"teachername": teachers[tid]["teachername"], "markrolename": role["markrolename"],
                        "finishcnt": str(finished(tid, role)),
                        "teacherMaxWorkCnt": str(maxwork) if maxwork > 0 else "-1"},
            "subitem": subs, "mark_notes": [], "problem_image": DATA["problemtypes"],
            "task": [task_json(t) for t in handed], "tasktypename": [],
            "bufferTask": [{"taskid": r["taskid"]} for r in mine]}


def host(h):
    return "http://" + h.headers.get("Host", "127.0.0.1:%d" % PORT)


def prefix(h):
    """The path the teacher typed as server address: what comes before /MarkService or the method."""
    p = urlsplit(h.path).path.rstrip("/")
    if "/MarkService" in p:
        return p.split("/MarkService")[0]
    last = p.rsplit("/", 1)[-1]
    return p.rsplit("/", 1)[0] if last in API or last == "projectList" else p


# ---- the MarkApi calls ------------------------------------------------------------------------

def project_list(h, req):
    return reply("1", OK, data=[{"projectname": p["projectname"], "projectid": p["projectid"],
                                 "nodeurl": host(h) + prefix(h)} for p in DATA["projects"]])


def check_login(req, need_project):
    t = teachers.get(s(req, "teacherid"))
    if t is None:
        return None, reply("0", "用户不存在")
    if s(req, "password") != t["password"]:
        return None, reply("0", "密码错误")
    if need_project and s(req, "projectid") and s(req, "projectid") not in t["projects"]:
        return None, reply("0", "该教师未参加此项目")
    if t.get("mustchange"):
        return None, reply("1", "changepwd", teacherid=t["teacherid"])
    lsh = uuid.uuid4().hex
    sessions[lsh] = t["teacherid"]
    return t, lsh


def login(h, req):
    t, r = check_login(req, True)
    if t is None:
        return r
    portal.discard(t["teacherid"])
    return reply("1", "登录成功", lsh=r, teacherid=t["teacherid"], teachername=t["teachername"])


def login_ywy(h, req):
    t, r = check_login(req, False)
    if t is None:
        return r
    portal.add(t["teacherid"])
    plist = [{"PROJECTNAME": projects[p]["projectname"], "PROJECTID": p} for p in t["projects"]]
    return reply("1", "登录成功", lsh=r, teacherid=t["teacherid"], teachername=t["teachername"],
                 projectList=plist)


def reset_password(h, req):
    t = teachers.get(s(req, "teacherid"))
    if t is None:
        return reply("0", "用户不存在")
    if s(req, "password") != t["password"]:
        return reply("0", "原密码错误")
    new = s(req, "newpassword")
    if not new:
        return reply("0", "新密码不能为空")
    if new == t["password"]:
        return reply("0", "新密码不能与原密码相同")
    t["password"], t["mustchange"] = new, False
    return reply("1", OK, lsh="")


def role_json(tid, r):
    paper, item = papers[r["paperid"]], items[(r["paperid"], r["itemid"])]
    return {"roleid": r["roleid"], "itemflags": "0", "itemflagsName": "正常", "diffctlType": "0",
            "paperid": r["paperid"], "papername": paper["papername"], "itemid": r["itemid"],
            "itemname": item["itemname"], "markrole": r["markrole"], "markrolename": r["markrolename"],
            "teacherMaxWorkCnt": str(r.get("maxwork", 0)), "finishcnt": str(finished(tid, r))}


def paper_roles(h, req, tasktype=None):
    """getPaperRole (the hub tabs, by tasktype) and getRoles (role list: marking roles)."""
    tid, pid = s(req, "teacherid"), s(req, "projectid")
    tasktype = tasktype or s(req, "tasktype")
    t = teachers[tid]
    mine = [role_json(tid, r) for r in roles if r["teacherid"] == tid and r["tasktype"] == tasktype
            and papers[r["paperid"]]["projectid"] == pid]
    proj = projects.get(pid, {"projectname": "", "projectid": pid})
    return reply("1", OK, teachername=t["teachername"],
                 data=[{"paperrole": mine, "projectname": proj["projectname"], "projectid": pid}])


def mark_task(h, req, xp=False):
    role = find_role(req)
    if role is None:
        return reply("0", "没有该题的评卷权限")
    handed = hand_out(s(req, "teacherid"), role)
    return reply("1" if handed else "0", OK if handed else NO_TASK,
                 data=mark_data(h, s(req, "teacherid"), role, handed, xp))


def next_tasks(h, req):
    role = find_role(req)
    handed = hand_out(s(req, "teacherid"), role) if role else []
    return reply("1" if handed else "0", OK if handed else NO_TASK,
                 data={"task": [task_json(t) for t in handed]})


def submit(h, req, problem=False):
    tid, t = s(req, "teacherid"), tasks.get(s(req, "taskid"))
    if t is None:
        return reply("0", "任务不存在")
    role = find_role(req, t)
    if role is None:
        return reply("0", "没有该题的评卷权限")
    if role.get("forbidden"):  # a forbidden role gets papers; the app learns it from this reply
        return reply("0", "禁止评卷")
    old = records.get(t["taskid"])
    if s(req, "isupdate") == "1":
        if old is None or old["teacherid"] != tid:
            return reply("0", "没有找到该回评卷")
        if old["problemtype"] != "0":
            return reply("0", "该试卷已经生成了其他任务,不能回评")
    elif t["holder"] not in (None, tid):
        return reply("0", "该任务已由其他老师评阅")
    t["done"], t["holder"] = True, tid
    mark = s(req, "subitemmark")
    total = fnum(req.get("marksum"), sum(fnum(p.split(":")[-1]) for p in mark.split(";") if ":" in p))
    records[t["taskid"]] = {
        "taskid": t["taskid"], "teacherid": tid, "roleid": role["roleid"], "paperid": t["paperid"],
        "itemid": t["itemid"], "tasktype": t["tasktype"], "encryptid": t["encryptid"],
        "imagepath": task_json(t)["imagepath"], "subitemmark": mark, "marksum": total,
        "detail": s(req, "detail"), "begintime": s(req, "begintime"),
        "createtime": old["createtime"] if old else now(ms=True),
        "problemtype": (s(req, "problemtype") or "1") if problem else "0"}
    if problem:  # a problem paper goes to the exception (92) pool
        add_task(t["paperid"], t["itemid"], "92", t["encryptid"])
    return reply("1", OK)


def buffer_json(r):
    return {k: r[k] for k in ("taskid", "tasktype", "encryptid", "imagepath", "subitemmark", "marksum",
                              "createtime", "problemtype", "detail")}


def my_records(req, normal=True):
    role = find_role(req)
    ttype = role["tasktype"] if role else s(req, "tasktype")
    return sorted((r for r in records.values() if r["teacherid"] == s(req, "teacherid")
                   and r["paperid"] == s(req, "paperid") and r["itemid"] == s(req, "itemid")
                   and (not ttype or r["tasktype"] == ttype) and (r["problemtype"] == "0" or not normal)),
                  key=lambda r: r["createtime"])


def split_filter(a, b):
    """One end of the filter: whichever value is a number is the score, the other the time."""
    score = when = None
    for v in (a, b):
        v = v.strip()
        if v:
            if fnum(v, None) is None:
                when = v[:19]
            else:
                score = fnum(v)
    return score, when


def buffer_list(h, req):
    """getBufferList: marked papers newest first, filtered by encryptid, score and time, paged."""
    s_lo, t_lo = split_filter(s(req, "scorefrom"), s(req, "timingfrom"))
    s_hi, t_hi = split_filter(s(req, "scoreto"), s(req, "timingto"))
    enc = s(req, "encryptid")
    rows = [r for r in reversed(my_records(req)) if (not enc or str(r["encryptid"]) == enc)
            and (s_lo is None or r["marksum"] >= s_lo) and (s_hi is None or r["marksum"] <= s_hi)
            and (t_lo is None or r["createtime"][:19] >= t_lo) and (t_hi is None or r["createtime"][:19] <= t_hi)]
    page, size = max(1, int(fnum(req.get("pageno"), 1))), max(1, int(fnum(req.get("pagesize"), 10)))
    return reply("1", OK, data={"bufferTask": [buffer_json(r) for r in rows[(page - 1) * size:page * size]]})


def review_task(h, req):
    """last 1: the paper marked before createtime (or the latest), last 0: the one after; without
    last (MarkXinePing's review list) every marked paper of the item, newest first."""
    if "last" not in req:
        return reply("1", OK, data={"bufferTask": [buffer_json(r) for r in reversed(my_records(req, False))]})
    rows, ct = my_records(req), s(req, "createtime")
    if s(req, "last") == "1":
        pick = [r for r in rows if not ct or r["createtime"] < ct][-1:]
    else:
        pick = [r for r in rows if ct and r["createtime"] > ct][:1]
    return reply("1", OK, data={"bufferTask": [buffer_json(r) for r in pick]})


def full_paper(h, req):
    parts = s(req, "imagepath").split("/")
    paper = papers.get(parts[0])
    if paper is None or len(parts) < 2 or parts[1] not in [str(e) for e in paper["encryptids"]]:
        return reply("0", "没有找到该试卷")
    base = host(h) if s(req, "teacherid") in portal else ""
    return reply("1", OK, data={"fullimage": ["%s/images/%s/%s/full_%d.png" % (base, parts[0], parts[1], k)
                                              for k in range(1, paper["pages"] + 1)]})


def quit_system(h, req):
    """Ends the teacher's sessions and hands the papers held unmarked back to the pool."""
    tid = s(req, "teacherid")
    for t in tasks.values():
        if t["holder"] == tid and not t["done"]:
            t["holder"] = None
    for k in [k for k, v in sessions.items() if v == tid]:
        del sessions[k]
    return reply("1", OK)


NO_SESSION = {"projectList", "login", "loginYwy", "resetPassword", "resetPasswordYwy", "quitSystem", "exitMark"}
API = {
    "projectList": project_list, "login": login, "loginYwy": login_ywy,
    "resetPassword": reset_password, "resetPasswordYwy": reset_password,
    "getPaperRole": paper_roles, "getRoles": lambda h, r: paper_roles(h, r, "0"),
    "getMarkTask": mark_task, "requestMarkTask": lambda h, r: mark_task(h, r, True),
    "getTaskList": next_tasks, "requestNextTask": next_tasks,
    "submitMark": submit, "submitProblemMark": lambda h, r: submit(h, r, True),
    "submitProblem": lambda h, r: submit(h, r, True),
    "getBufferList": buffer_list, "getReviewTask": review_task, "requestReviewTask": review_task,
    "getFullPaper": full_paper, "quitSystem": quit_system, "exitMark": quit_system,
}


# ---- images -------------------------------------------------------------------------------------

@lru_cache(maxsize=256)
def png(w, h, rgb):
    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body) & 0xffffffff)
    raw = (b"\x00" + bytes(rgb) * w) * h
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))


def image(path):
    """/images/<paperid>/<encryptid>/[<index>/]<itemid|full>_<page>.png -> PNG bytes, or None."""
    parts = path.split("/images/", 1)[1].split("/")
    if len(parts) == 4 and parts[2].isdigit():
        del parts[2]
    if len(parts) != 3 or not parts[2].endswith(".png") or "_" not in parts[2]:
        return None
    paper, (name, page) = papers.get(parts[0]), parts[2][:-4].rsplit("_", 1)
    if paper is None or parts[1] not in [str(e) for e in paper["encryptids"]] or not page.isdigit():
        return None
    pages = paper["pages"] if name == "full" else items.get((parts[0], name), {}).get("pages", 0)
    if not 1 <= int(page) <= pages:
        return None
    d = hashlib.md5(("%s/%s/%s" % (parts[0], parts[1], name)).encode()).digest()
    shade = 20 * (int(page) - 1)
    rgb = tuple(max(0, 110 + d[i] % 130 - shade) for i in range(3))
    return png(PAGE_W, FULL_H if name == "full" else PAGE_H, rgb)


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body, ctype):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_json(self, obj, code=200):
        self.send(code, json.dumps(obj, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def do_GET(self):
        path = urlsplit(self.path).path
        if "/images/" in path:
            with LOCK:
                body = image(path)
            if body is None:
                return self.send(404, b"no such image", "text/plain")
            return self.send(200, body, "image/png")
        with LOCK:
            self.send_json(project_list(self, {}))

    def do_POST(self):
        name = urlsplit(self.path).path.rstrip("/").rsplit("/", 1)[-1]
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        try:
            req = json.loads(raw.decode("utf-8") or "{}")
        except ValueError:
            return self.send_json(reply("0", "参数错误"), 400)
        if name not in API or not isinstance(req, dict):
            return self.send_json(reply("0", "没有此接口: " + name), 404)
        with LOCK:
            live = s(req, "lsh") in sessions or s(req, "teacherid") in sessions.values()
            if name not in NO_SESSION and (not live or s(req, "teacherid") not in teachers):
                return self.send_json(reply("0", TIMEOUT))
            self.send_json(API[name](self, req))


if __name__ == "__main__":
    PORT = int(sys.argv[1] if len(sys.argv) > 1 else os.environ.get("MARKING_PORT", "8080"))
    print("marking server on http://127.0.0.1:%d/ (data %d projects, %d teachers, %d tasks)"
          % (PORT, len(projects), len(teachers), len(tasks)), flush=True)
    ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
