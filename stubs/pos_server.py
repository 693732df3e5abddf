#!/usr/bin/env python3
"""Stand-in for the store's order server, for runs and tests of the stafforder app.

It speaks the app's protocol: every call is POST /X?id=<API> with tab-separated text, answered
with HTTP 200 and tab-separated text (errors only as a non-zero first field). Master data comes
from the sample folder next to this file (data/*.tsv, loaded into a fresh SQLite database);
slips, lines, calls, table states, locks and stock are kept in that database and computed for
real. After a change it pushes to every device it has seen, on port 7788 (HttpListenerService).

    python3 stubs/pos_server.py [--port 1129] [--data DIR] [--push-port 7788]

--data is the folder for runtime state (pos.db, uploaded files, print spool). The register's own
jobs (open, close, order stop, settle a slip) are reachable as GET /admin?do=open|close|stop|settle
&order=N, so that runs and tests can bring about the pushes that follow them.
"""
import argparse
import base64
import configparser
import datetime
import io
import os
import queue
import re
import socket
import sqlite3
import sys
import tempfile
import threading
import time
import zipfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HOST = '127.0.0.1'                    # where it listens; handed out as CenterIP / ServerIP
SAMPLE = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data')
# Base64Upload2 mode (FileDownload2 type - 120) -> prefix of the app's local image files (Bf.imagefileToBitmap)
IMAGE_PREFIX = {10: 'LGMenu_', 11: 'LGoods_', 12: 'LGListHead_'}
SELF_USER = 9997                      # User number the self-order tablet sends
LOCK_SECONDS = 300                    # a table lock lapses after this long


# ---------------------------------------------------------------------------------------------
# Record layouts. One spec per record, in the client's wire order: "Name" is an integer,
# "Name:S" text, "Name:D" a double; "Name1~4" stands for Name1..Name4; "@CU" for the six
# Create*/Update* columns that close every master row.
# ---------------------------------------------------------------------------------------------
def spec(text):
    out = []
    for word in text.split():
        if word == '@CU':
            out += [(n, 'I') for n in
                    'CreateDate CreateTime CreateUser UpdateDate UpdateTime UpdateUser'.split()]
            continue
        name, _, typ = word.partition(':')
        m = re.match(r'^(\w*?)(\d+)~(\d+)$', name)
        names = [m.group(1) + str(i) for i in range(int(m.group(2)), int(m.group(3)) + 1)] \
            if m else [name]
        out += [(n, typ or 'I') for n in names]
    return out


CODE = 'Name:S Name2:S Namex:S InputStop Display Color:S X1~4:S Lang1~4:S N1~16 Memo:S @CU'
TABLES = {
    'LCodebook': spec('Recid Company Key1 Key2 ' + CODE),
    'LShopCode': spec('Recid Company Shop Key1 Key2 ' + CODE),
    'ILanguages': spec('Recid Company Key1 Key2 ' + CODE.replace('Name', 'CName')),
    'LGoods': spec('Recid Company Goods GoodsName:S GoodsName2:S GoodsNamex:S GoodsLang1~4:S Shop '
                   'OnePoint:S InputStop GStatus GGroup GAttr Tani Print TFDate TTDate LimitCount '
                   'LimitMode SelectMode NowCount LimitTime Price1~6 TaxKbn KCal ReadTime Discount '
                   'DKbn DPercent DPrice DLine DLimitCheck DLimitCount CFlg1~4 Image:S Memo:S '
                   'Color:S DHUnit DHMoney Stock StockCount SelfData:S FillerX2:S @CU'),
    'LGMenu': spec('Recid Company Shop TimeKbn GGroup1~3 Goods GGroupName:S GGroupLang1~4:S Sort '
                   'Memo:S Filler1~4 FillerX1:S ImageFile:S FillerX3:S SelfData:S @CU'),
    'LGListHead': spec('Recid Company Goods Attr ListName:S ListLang1~3:S SelfData:S SeqNo '
                       'LimitMode LimitCode LimitCount NowCount Discount DKbn DPercent DPrice '
                       'DLine DFDate DTDate DLimitCheck DLimitCount DFreeBase DFreeMode DFree '
                       'DFreeDiscount DFreePercent DFreePrice Filler1~4 DefaultGoods:S '
                       'ImageFile:S @CU'),
    'LGList': spec('Recid Company Goods Attr SubGoods SeqNo Filler1 Filler2 FillerX1:S FillerX2:S '
                   '@CU'),
    'ITable': spec('Recid Company Shop FloorNo TableNo Area TableName:S Caption:S '
                   'CaptionForeColor:S CaptionBackColor:S Smoking Status SeatUsing:S SeatCount '
                   'SeatLocation SeatX SeatY X Y Height Width ImagePath:S Memo:S Color:S MultiUse '
                   'Preparation Usage:S FillerX2:S @CU'),
    'IGCost': spec('Recid Company Shop Goods TimeKbn Cost:D Cost1~6:D PGroup PGroup1~8 Cost7:D '
                   'Cost8:D FillerX4:S @CU'),
    'LCompany': spec('Recid Company CompanyName:S InputStop HShop AShop GCode GGroup User KGroup '
                     'Zip:S Address1:S Address2:S TelD:S TelC:S Fax:S DYaku:S DName:S Comment1~6:S '
                     'Message1~4:S URLHomePage:S EMailSupport:S EMailContact:S EMailEtc:S '
                     'LastCustNo LastSNo1~4 Flg1~8 Memo:S Color:S Filler1~4 FillerX1~4:S KDate '
                     'MDate YDate ZDate ZMonth TDate TMonth NDate @CU'),
    'LShop': spec('Recid Company Shop ShopName:S ShopGroup InputStop Actual Area Attr Zip:S '
                  'Address1:S Address2:S TelD:S TelC:S Fax:S CLimitCode BankName1:S '
                  'BankSitenName1:S BankYokin1:S BankKouza1:S BankMeigi1:S BankName2:S '
                  'BankSitenName2:S BankYokin2:S BankKouza2:S BankMeigi2:S LastInvoiceNo '
                  'LastSNo1~4 Flg1 Flg2 SPrint Flg4 Flg5 OPrint Flg7 Flg8 Flg9 TestMode Flg11~16 '
                  'SFormat DFormat OFormat KReset SStatus DPrint2 Preparation Flg24 Flg25 '
                  'ShopCategoly Charge ChargeRate Flg29 Flg30 Flg31 SelfOrderStop Lang1~4 '
                  'OpenDate OpenTime CloseDate CloseTime Comment1~6:S Memo:S Color:S Filler1 '
                  'Filler2 StartDate StartTime ChargeName:S FillerX2:S FillerX3:S '
                  'BackupDateTime:S @CU'),
    'LUser': spec('Recid Company UserCode UserName:S UserName2:S Password:S PasswordDate Color:S '
                  '@CU'),
    'Settings': spec('Key:S Value:S ValueType:S'),
    'iOrderHead': spec('Recid Company Shop OrderNo OStatus GDate ComingNo ComingDate ComingTime '
                       'ComingAdultM ComingAdultW ComingChildM ComingChildW ComingUser ReserveNo '
                       'ReserveDate ReserveTime CustNo CustName:S Floor TableNo:S Weather Temp Age '
                       'Client FOrderDate FOrderTime FDeliveryDate FDeliveryTime UDeliveryDate '
                       'UDeliveryTime OrderDate OrderTime TimeKbn LimitCount LimitDate LimitTime '
                       'RegisterNo AdjustDate AdjustTime AdjustKbn AdjustKin AdjustUser NKin '
                       'TaxKbn UKin UTax SKin STax HKin Total AcceptKin ReceiptKin ReceiptDate '
                       'ReceiptTime ReceiptUser ReceiptCount ReceiptCode DetailDate DetailTime '
                       'DetailUser '
                       'DetailCount Oturi SFlg1 SFlg2 Test Minor SFlg5 SFlg6 SFlg7 SFlg8 Memo:S '
                       'EtcData:S Filler1 Filler2 FillerX1:S PayData:S @CU'),
    'iOrderDetail': spec('Recid Company Shop OrderNo OrderNo2 OrderNo3 DStatus DMedia DDate DTime '
                         'DDateTime DUser DGoods DGoodsName:S DGoodsName2:S DCount SelectMode '
                         'TaxRate Floor TableNo:S GDate GGroup GAttr TimeKbn DFixedPrice DPrice '
                         'DTotal NCount NTotal TaxKbn SGoods SGGroup SKbn PrintDate PrintTime '
                         'CompDate CompTime CompDateTime CCompDate CCompTime FCompDate FCompTime '
                         'SeqNo Attr SFlg1 SFlg2 SFlg3 SFlg4 Memo:S EtcString:S Filler1 Filler2 '
                         'ImageFile:S SelectData:S @CU'),
    'iReserve': spec('Recid Company Shop ReserveNo ReserveDate ReserveTime TimeKbn CustNo '
                     'CustName:S RAdultM RAdultW RChildM RChildW RUser OrderNo ComingDate '
                     'ComingTime Smoking Floor TableNo:S LimitCode LimitDate LimitTime '
                     + ' '.join('Goods%d Count%d' % (i, i) for i in range(1, 17))
                     + ' Memo:S Filler1 Filler2 FillerX1:S FillerX2:S @CU'),
}
STATE_SQL = """
Create Table Calls (Floor INTEGER, TableNo INTEGER, OrderNo INTEGER, CallMode INTEGER,
                    CallDate INTEGER, CallTime INTEGER, Primary Key (Floor, TableNo));
Create Table Locks (TableNo INTEGER Primary Key, Peer TEXT, Until REAL);
Create Table Devices (Ip TEXT Primary Key, App INTEGER, Pid TEXT, Model TEXT, Seen TEXT);
Create Table Meta (Key TEXT Primary Key, Value TEXT);
"""

# Request layouts (ApiFormat.*Request.toText), read by position.
REQ = {k: spec(v) for k, v in {
    'Connect': 'IPAddress:S Date Time App AppName:S AppVersion:S Model:S OSVersion:S PID:S '
               'Floor Table Filler1~4 FillerX1~4:S',
    'SLogin': 'IPAddress:S User Password:S Floor Table Filler1~4 FillerX1~4:S App AppName:S '
              'AppVersion:S Model:S OSVersion:S PID:S SDK:S',
    'UpdateInfo': 'Function UserId:S Id:S IpAddress:S Version:S Maker:S Model:S OS:S '
                  'DeviceMemo:S FillerX1~8:S',
    'SUpdate': 'ExecUser Memo:S Load Table Key:S QueryMode QueryCount Query1~8:S FillerX1~8:S',
    'TextDownload': 'IPAddress:S Filler1~4 FillerX1~4:S Query1~12:S',
    'CallUpdate': 'IPAddress:S FloorNo TableNo OrderNo Flg CallDate CallTime',
    'TableLock': 'IPAddress:S Mode FloorNo Table:S OldTable:S',
    'TableHandle': 'IPAddress:S Mode FloorNo TableCount',
    'Shortage': 'IPAddress:S Mode User Goods GStatus LimitCount LimitMode',
    'Agent': 'IPAddress:S Function Mode DestAddress:S DestPrinter:S InputData:S OrderNo '
             'OrderNo2 OrderNo3 OrderStop',
    'Price': 'IPAddress:S Mode TaxKbn Amount',
    'Summary': 'Function TKKbn DateFrom DateTo',
    'FileDownload': 'DLType DLFileName:S Key1~4 FillerX1~4:S',
    'Base64': 'Mode Key1~4 FillerX1~4:S FileName:S Base64Data:S',
    'OrderEntry': 'IPAddress:S Mode Filler OrderNo Floor TableNo:S User AdultM AdultW ChildM '
                  'ChildW ComingUser ReserveNo CustNo CustName:S Weather Temp Age Client '
                  'LimitCount LimitDate LimitTime Filler1 Filler2 Filler3 Lang RetailCount',
    'Retail': 'Function No2 No3 Goods GoodsName:S Count Zeinuki Zeikomi TotalZeinuki '
              'TotalZeikomi ' + ' '.join('Request%dCount' % i for i in range(1, 9)) +
              ' OyaGoods OyaGGroup SeqNo Attr Filler1~4 ImageFileName:S',
}.items()}


def to_int(text):
    """Like the client's Bf.toInt32: anything unparsable is 0."""
    try:
        return int(str(text).strip())
    except ValueError:
        return 0


class Reader:
    """Reads tab fields by position with a running cursor; missing fields read as 0 / ""."""

    def __init__(self, text, maxsplit=-1):
        self.f = text.split('\t', maxsplit)
        self.i = 0

    def take(self):
        v = self.f[self.i] if self.i < len(self.f) else ''
        self.i += 1
        return v

    def num(self):
        return to_int(self.take())

    def rec(self, layout):
        return {n: (self.take() if t == 'S' else self.num()) for n, t in layout}


def today():
    return int(time.strftime('%Y%m%d'))


def now():
    t = time.localtime()
    return int(time.strftime('%Y%m%d', t)), int(time.strftime('%H%M%S', t))


def clean(v):
    """One value as wire text: no tab or line break may travel inside a field."""
    if v is None:
        return ''
    s = str(v)
    return s.replace('\r\n', '~f').replace('\n', '~f').replace('\t', ' ')


def line(values):
    return '\t'.join(clean(v) for v in values)


def block(rows):
    """A query result as one tab field: rows split by <LF>, columns by ^|."""
    return '<LF>'.join('^|'.join(clean(v).replace('^|', '^ |').replace('<LF>', ' ')
                                 for v in r) for r in rows)


# ---------------------------------------------------------------------------------------------
# Pushes to the devices' listeners (HttpListenerService on port 7788): a plain HTTP POST whose
# body the listener reads up to its Content-Length; no answer is awaited. One worker per device keeps its
# pushes in order, one connection at a time.
# ---------------------------------------------------------------------------------------------
class Pusher:
    def __init__(self, port):
        self.port = port
        self.queues = {}
        self.lock = threading.Lock()

    def send(self, ips, uri, body):
        for ip in ips:
            with self.lock:
                q = self.queues.get(ip)
                if q is None:
                    q = self.queues[ip] = queue.Queue()
                    threading.Thread(target=self.worker, args=(ip, q), daemon=True).start()
            q.put((uri, body))

    def worker(self, ip, q):
        while True:
            uri, body = q.get()
            data = body.encode('utf-8')
            head = ('POST /%s HTTP/1.1\r\nHost: %s:%d\r\nContent-Type: text/plain; charset=utf-8'
                    '\r\nContent-Length: %d\r\nConnection: close\r\n\r\n'
                    % (uri, ip, self.port, len(data))).encode('ascii')
            try:
                with socket.create_connection((ip, self.port), timeout=2) as s:
                    s.sendall(head + data)
                    s.shutdown(socket.SHUT_WR)
            except OSError as ex:
                log('push %s to %s failed: %s' % (uri, ip, ex))
            time.sleep(0.05)


LOG = [sys.stderr]


def log(text):
    """Requests and pushes go to server.log in the state folder (an unread pipe can't stall us)."""
    LOG[0].write('%s %s\n' % (time.strftime('%H:%M:%S'), text))
    LOG[0].flush()


class Fail(Exception):
    """An answer with a non-zero status: Fail(status, message)."""


# ---------------------------------------------------------------------------------------------
# The server's state and every API
# ---------------------------------------------------------------------------------------------
class Store:
    def __init__(self, state_dir, host, pusher):
        self.dir = state_dir
        self.host = host
        self.pusher = pusher
        self.lock = threading.RLock()
        os.makedirs(state_dir, exist_ok=True)
        path = os.path.join(state_dir, 'pos.db')
        fresh = not os.path.exists(path)
        self.db = sqlite3.connect(path, check_same_thread=False, isolation_level=None)
        self.db.row_factory = sqlite3.Row
        self.ini = configparser.ConfigParser()
        self.ini.read(os.path.join(SAMPLE, 'server.ini'), encoding='utf-8')
        if fresh:
            self.create()
        self.tax_rate = self.ini.getint('shop', 'TaxRate', fallback=10)

    # ----- set-up -----
    def create(self):
        ddl = []
        for name, cols in TABLES.items():
            defs = []
            for n, t in cols:
                default = "''" if t == 'S' else ('1' if n in ('Company', 'Shop') else '0')
                defs.append('%s %s Not Null Default %s'
                            % (n, {'S': 'TEXT', 'D': 'REAL'}.get(t, 'INTEGER'), default))
            ddl.append('Create Table %s (%s);' % (name, ', '.join(defs)))
        self.db.executescript('\n'.join(ddl) + STATE_SQL)
        stamp = datetime.datetime.now().strftime('%Y%m%d%H%M%S')
        for key, value in (('ShopStatus', '0'), ('CallStamp', stamp), ('TableStamp', stamp),
                           ('MasterStamp', stamp), ('SendNo', '0')):
            self.meta_set(key, value)
        self.db.execute('Begin')
        for name in TABLES:
            path = os.path.join(SAMPLE, name + '.tsv')
            if os.path.exists(path):
                self.load(name, path)
        self.db.execute('Commit')
        log('new state in %s, master data from %s' % (self.dir, SAMPLE))

    def load(self, name, path):
        """A sample file: a header naming some of the table's columns (in wire order), then one
        row per line; columns left out take 0 / "" (Company and Shop 1); @today is today.
        A later line made only of column names starts a new header for the rows after it."""
        order = [n for n, _ in TABLES[name]]
        types = dict(TABLES[name])
        with open(path, encoding='utf-8') as f:
            rows = [r.rstrip('\r\n').split('\t') for r in f if r.strip() and r[0] != '#']
        for r in rows:
            if all(c in types for c in r):
                head = r
                pos = [order.index(h) for h in head]
                if pos != sorted(pos):
                    raise SystemExit('%s: columns not in wire order' % path)
                sql = 'Insert Into %s (%s) Values (%s)' % (name, ', '.join(head),
                                                           ', '.join('?' * len(head)))
                continue
            r = [today() if v == '@today' else v for v in (r + [''] * len(head))[:len(head)]]
            self.db.execute(sql, [v if types[h] == 'S' else float(v or 0) if types[h] == 'D'
                                  else to_int(v) for h, v in zip(head, r)])

    def meta(self, key):
        r = self.db.execute('Select Value From Meta Where Key=?', (key,)).fetchone()
        return r[0] if r else ''

    def meta_set(self, key, value):
        self.db.execute('Insert Or Replace Into Meta (Key, Value) Values (?, ?)', (key, str(value)))

    def stamp(self, key):
        """Moves a change stamp on; two changes in one second still get different stamps."""
        t = datetime.datetime.now().replace(microsecond=0)
        old = datetime.datetime.strptime(self.meta(key), '%Y%m%d%H%M%S')
        if t <= old:
            t = old + datetime.timedelta(seconds=1)
        self.meta_set(key, t.strftime('%Y%m%d%H%M%S'))
        return self.stamp_of(key)

    def stamp_of(self, key):
        s = self.meta(key)
        return int(s[:8]), int(s[8:])

    def seen(self, ip, app=0, pid='', model=''):
        old = self.db.execute('Select App, Pid, Model From Devices Where Ip=?', (ip,)).fetchone()
        if old and not pid:
            app, pid, model = old
        self.db.execute('Insert Or Replace Into Devices Values (?, ?, ?, ?, ?)',
                        (ip, app, pid, model, time.strftime('%Y%m%d%H%M%S')))

    def push(self, uri, body):
        ips = [r[0] for r in self.db.execute('Select Ip From Devices Order By Ip')]
        log('push %s to %s' % (uri, ', '.join(ips) or 'nobody'))
        self.pusher.send(ips, uri, body)

    # ----- lookups -----
    def one(self, sql, args=()):
        return self.db.execute(sql, args).fetchone()

    def shop_status(self):
        return to_int(self.meta('ShopStatus'))

    def time_kbn(self):
        """The time band (shop code 154) the clock is in: N1 <= hhmm < N2, across midnight too."""
        hm = int(time.strftime('%H%M'))
        for r in self.db.execute('Select Key2, N1, N2 From LShopCode Where Recid=0 And Key1=154 '
                                 'Order By Key2'):
            k, a, b = r
            if (a <= hm < b) if a <= b else (hm >= a or hm < b):
                return k
        return 1

    def table_name(self, floor, table):
        r = self.one('Select TableName From ITable Where TableNo=? And (FloorNo=? Or ?=0)',
                     (table, floor, floor))
        return r[0] if r else ''

    def floor_name(self, floor):
        r = self.one('Select Name From LShopCode Where Key1=160 And Key2=?', (floor,))
        return r[0] if r else ''

    def head(self, no):
        return self.one('Select * From iOrderHead Where OrderNo=?', (no,))

    def goods(self, code):
        return self.one('Select * From LGoods Where Goods=? And Recid=0', (code,))

    @staticmethod
    def tables_of(text):
        """Table numbers of a slip: "№3, №12" -> [3, 12], as the client's Bf.TableSplit."""
        return [n for n in (to_int(p) for p in text.replace('№', '').split(',')) if n]

    def tax(self, amount, taxkbn):
        """Tax contained in a tax-included amount (prices are tax-included), cut toward 0."""
        return int(amount * self.tax_rate / (100 + self.tax_rate)) if taxkbn in (1, 2) else 0

    # ----- SConnect / Polling / UpdateInfo / SUpdate -----
    def connect_fields(self, with_lists):
        d, t = now()
        company = self.one('Select CompanyName From LCompany Where Company=1')
        shop = self.one('Select ShopName From LShop Where Company=1 And Shop=1')
        md, mt = self.stamp_of('MasterStamp')
        ud, ut = self.stamp_of('TableStamp')
        f = [0, '', d, t, 1, company[0] if company else '', 1, shop[0] if shop else '',
             self.shop_status(), md, mt, self.ini.get('center', 'UserId', fallback=''),
             self.host, self.time_kbn()] + [''] * 7 + [ud, ut]
        if not with_lists:
            return f + [0, 0]
        settings = self.db.execute('Select Key, Value, ValueType From Settings').fetchall()
        users = self.db.execute('Select UserCode, UserName, UserName2, Password, PasswordDate, '
                                'Color From LUser Where Recid=0 Order By UserCode').fetchall()
        f.append(len(settings))
        for s in settings:
            f += list(s)
        f.append(len(users))
        for u in users:
            f += list(u)
        return f

    def api_SConnect(self, body, peer):
        r = Reader(body).rec(REQ['Connect'])
        self.seen(peer, r['App'], r['PID'], r['Model'])
        return line(self.connect_fields(True))

    def api_Polling(self, body, peer):
        return line(self.connect_fields(False))

    def api_UpdateInfo(self, body, peer):
        r = Reader(body).rec(REQ['UpdateInfo'])
        c = lambda k: self.ini.get('center', k, fallback='')
        version = c('Version') or r['Version']
        return line([0, '', version, c('ReleaseDate') or 0, c('ReleaseMemo'), c('ReleaseUrl'),
                     c('WebUrl'), c('DLPath'), c('DLFileName'), '', '', self.host, '', '', '', '',
                     '', to_int(c('AutoUpdate'))])

    SET_ITEM = re.compile(r"^\s*(?:LUser\.)?(Password|PasswordDate|UpdateDate|UpdateTime|"
                          r"UpdateUser)\s*=\s*('[^']*'|-?\d+)\s*$", re.I)
    UPDATE = re.compile(r'(?is)^\s*Update\s+LUser\s+Set\s+(.*?)\s+Where\s+UserCode\s*=\s*(\d+)'
                        r'\s*;?\s*$')

    def api_SUpdate(self, body, peer):
        """Only the password update the client sends: Update LUser Set ... Where UserCode=n."""
        r = Reader(body).rec(REQ['SUpdate'])
        for q in [r['Query%d' % i] for i in range(1, 9)][:max(1, r['QueryCount'])]:
            m = self.UPDATE.match(q)
            items = [self.SET_ITEM.match(p) for p in m.group(1).split(',')] if m else [None]
            if not all(items):
                raise Fail(1, 'この更新は受け付けられません')
            cols = [i.group(1) for i in items]
            vals = [i.group(2).strip("'") for i in items]
            cur = self.db.execute('Update LUser Set %s Where UserCode=?'
                                  % ', '.join(c + '=?' for c in cols), vals + [int(m.group(2))])
            if cur.rowcount == 0:
                raise Fail(1, '担当者 %s が見つかりません' % m.group(2))
        return line([0, 'パスワードを更新しました'])

    # ----- TextDownload: the client's own SELECTs -----
    KNOWN = {name.lower() for name in TABLES}

    def read_only(self, action, table, *args):
        """The authorizer for client SQL: reading the store's tables, nothing else."""
        ok = action in (sqlite3.SQLITE_SELECT, sqlite3.SQLITE_FUNCTION) or (
            action == sqlite3.SQLITE_READ and (table or '').lower() in self.KNOWN)
        return sqlite3.SQLITE_OK if ok else sqlite3.SQLITE_DENY

    def query(self, sql):
        if sql.strip() == '@CallCount':
            return [(self.one('Select Count(*) From Calls')[0],)]
        if sql.strip() == '@CallList':
            return self.call_rows()
        q = sql.strip().rstrip(';').strip()
        if ';' in q or not re.match(r'(?i)^select\b', q):
            raise Fail(1, '実行できない問合せです: ' + q[:40])
        self.db.set_authorizer(self.read_only)
        try:
            return self.db.execute(q).fetchall()
        except sqlite3.Error as ex:
            raise Fail(1, '問合せエラー: %s' % ex)
        finally:
            self.db.set_authorizer(None)

    def api_TextDownload(self, body, peer):
        r = Reader(body).rec(REQ['TextDownload'])
        queries = [r['Query%d' % i] for i in range(1, 13)]
        count = max([i + 1 for i, q in enumerate(queries) if q.strip()] or [0])
        blocks = [block(self.query(q)) if q.strip() else '' for q in queries[:count]]
        # split("\t") drops trailing empty fields: a closing field keeps an empty last result.
        return '\t'.join(['0', '', str(count)] + blocks + ['END'])

    # ----- SLogin / SelfLogin: the table list with live state -----
    def table_lines(self):
        """One line per table: its state, its open slips (OStatus 1/3) and today's reservations
        not yet arrived. Slips and reservations name their tables as "№3, №12"."""
        heads = self.db.execute('Select * From iOrderHead Where OStatus In (1, 3) '
                                'Order By OrderNo').fetchall()
        booked = self.db.execute('Select * From iReserve Where Recid=0 And ReserveDate=? And '
                                 'ComingDate=0 Order By ReserveTime', (today(),)).fetchall()
        calls = {(c['Floor'], c['TableNo']): c for c in self.db.execute('Select * From Calls')}
        out = []
        for t in self.db.execute('Select * From ITable Where Recid=0 Order By FloorNo, TableNo'):
            c = calls.get((t['FloorNo'], t['TableNo']))
            orders = [h for h in heads if t['TableNo'] in self.tables_of(h['TableNo'])]
            reserves = [r for r in booked if t['TableNo'] in self.tables_of(r['TableNo'])]
            f = [t['FloorNo'], t['TableNo'], t['TableName'], t['Smoking'], t['SeatCount'],
                 to_int(t['Usage']), t['MultiUse'], t['Preparation'],
                 c['CallMode'] if c else 0, c['CallDate'] if c else 0, c['CallTime'] if c else 0,
                 0, 0, 0, 0, '', '', '', '', len(orders)]
            for h in orders:
                f += list(h)
            f.append(len(reserves))
            for r in reserves:
                f += list(r)
            out.append(line(f))
        return out

    def login_head(self):
        d, t = now()
        md, mt = self.stamp_of('MasterStamp')
        return [0, '', d, t, self.shop_status(), self.time_kbn(), 0, 0, 0, 0, '', '', '', '',
                md, mt]

    def api_SLogin(self, body, peer):
        r = Reader(body).rec(REQ['SLogin'])
        if r['PID']:
            self.seen(peer, r['App'], r['PID'], r['Model'])
        tables = self.table_lines()
        ud, ut = self.stamp_of('TableStamp')
        return '\r\n'.join([line(self.login_head() + [len(tables), ud, ut])] + tables)

    def api_SelfLogin(self, body, peer):
        tables = self.table_lines()
        ud, ut = self.stamp_of('TableStamp')
        setting = self.db.execute('Select * From LCodebook Where Recid=0 And Key1 In (726, 727) '
                                  'Order By Key1, Key2').fetchall()
        words = self.db.execute('Select * From ILanguages Where Recid=0 And Key1 Between 8000 '
                                'And 8999 Order By Key1, Key2').fetchall()
        idate, itime = self.image_stamp()
        head = self.login_head() + [idate, itime, 2]
        return '\r\n'.join([line(head) + '\t' + block(setting) + '\t' + block(words) + '\t'
                            + line([len(tables), ud, ut])] + tables)

    # ----- slips -----
    def new_order_no(self):
        return max(1000, self.one('Select Max(OrderNo) From iOrderHead')[0] or 0) + 1

    def limit_at(self, minutes):
        t = datetime.datetime.now() + datetime.timedelta(minutes=minutes)
        return int(t.strftime('%Y%m%d')), int(t.strftime('%H%M%S'))

    def recompute(self, no):
        """Head totals and marks from the slip's current lines."""
        lines = self.db.execute('Select * From iOrderDetail Where OrderNo=? And Recid=0',
                                (no,)).fetchall()
        total = sum(x['DTotal'] for x in lines)
        tax = sum(x['Filler2'] for x in lines)
        pending = [x for x in lines if x['DStatus'] < 7 and x['OrderNo3'] == 0]
        fair = any(x['GGroup'] == 7 for x in pending)
        drink = any(x['GGroup'] != 7 and x['GAttr'] == 2 for x in pending)
        food = any(x['GGroup'] != 7 and x['GAttr'] != 2 for x in pending)
        times = sorted((x['DDate'], x['DTime']) for x in lines) or [(0, 0)]
        wait = min([(x['DDate'], x['DTime']) for x in pending] or [(0, 0)])
        d, t = now()
        self.db.execute('Update iOrderHead Set Total=?, UTax=?, UKin=?, DetailCount=?, SFlg5=?, '
                        'FOrderDate=?, FOrderTime=?, OrderDate=?, OrderTime=?, UDeliveryDate=?, '
                        'UDeliveryTime=?, UpdateDate=?, UpdateTime=? Where OrderNo=?',
                        (total, tax, total - tax, len(lines), fair * 100 + food * 10 + drink,
                         times[0][0], times[0][1], times[-1][0], times[-1][1], wait[0], wait[1],
                         d, t, no))

    def rx110(self, no, lines, trans, update, table_update=0, reserve_update=0):
        """Rx110 push: head, changed lines, Trans and Update as the screens' receivers read them."""
        no_push = to_int(self.meta('SendNo')) + 1
        self.meta_set('SendNo', no_push)
        self.stamp('TableStamp')
        f = ['Rx110', '', 0, '', len(lines)] + list(self.head(no))
        for x in lines:
            f += list(self.one('Select * From iOrderDetail Where rowid=?', (x,)))
        f += [table_update, reserve_update, trans, 0, no_push, 0, update]
        self.push('Rx110', line(f))

    def check_goods(self, retails, head):
        """Refusals for lines to add: closed shop, slip in checkout, goods out or over limit."""
        status = self.shop_status()
        if status == 302:
            raise Fail(302, '閉店中のため注文できません')
        if status == 304:
            raise Fail(304, 'オーダーストップ中のため注文できません')
        if head is not None and head['OStatus'] == 3:
            raise Fail(3, 'この伝票は精算中です@LF精算を解除してから注文してください')
        wanted = {}
        for r in retails:
            if r['Count'] > 0 and r['Goods']:
                wanted[r['Goods']] = wanted.get(r['Goods'], 0) + r['Count']
        errors = []
        for code, count in wanted.items():
            g = self.goods(code)
            if g is None:
                errors.append('商品 %d は登録されていません' % code)
            elif g['GStatus'] == 2:
                errors.append('%s は欠品中です' % g['GoodsName'])
            elif g['GStatus'] == 7:
                errors.append('%s は販売停止中です' % g['GoodsName'])
            elif g['LimitCount'] > 0 and g['NowCount'] + count > g['LimitCount']:
                errors.append('%s は残り %d 品です' % (g['GoodsName'],
                                                   max(0, g['LimitCount'] - g['NowCount'])))
        if errors:
            raise Fail(9, '注文できない商品があります@LF' + '@LF'.join(errors))

    def select_data(self, goods, r):
        """SelectData "<SelectMode>/1:n,2:n,..." over every choice of codebook 180."""
        if not goods['SelectMode']:
            return ''
        cb = self.one('Select X1 From LCodebook Where Key1=180 And Key2=?', (goods['SelectMode'],))
        n = min(8, len(cb[0].split('/'))) if cb and cb[0] else 8
        return '%d/%s' % (goods['SelectMode'], ','.join(
            '%d:%d' % (i, r['Request%dCount' % i]) for i in range(1, n + 1)))

    def add_line(self, head, no2, no3, r, parent, user):
        g = self.goods(r['Goods'])
        d, t = now()
        count = r['Count']
        if r['Function'] == 3 or r['Zeikomi']:
            unit = r['Zeikomi']                       # open price: the price typed in
        elif no3:
            unit = 0                                  # set contents are in the set's price
        else:
            unit = g['Price%d' % head['TimeKbn']] if 1 <= head['TimeKbn'] <= 6 else g['Price1']
        total = unit * count
        tax = self.tax(total, g['TaxKbn'])
        row = dict(OrderNo=head['OrderNo'], OrderNo2=no2, OrderNo3=no3, DStatus=1,
                   DMedia=2 if user == SELF_USER else 1, DDate=d, DTime=t,
                   DDateTime=int('%08d%06d' % (d, t)), DUser=user, DGoods=g['Goods'],
                   DGoodsName=r['GoodsName'] if r['Function'] == 3 and r['GoodsName'] else
                   g['GoodsName'], DGoodsName2=g['GoodsName2'],     # open price: the name typed in
                   DCount=count, SelectMode=g['SelectMode'], TaxRate=self.tax_rate,
                   Floor=head['Floor'], TableNo=head['TableNo'], GDate=head['GDate'],
                   GGroup=g['GGroup'], GAttr=g['GAttr'], TimeKbn=head['TimeKbn'],
                   DFixedPrice=unit, DPrice=unit - self.tax(unit, g['TaxKbn']), DTotal=total,
                   TaxKbn=g['TaxKbn'], SGoods=parent['Goods'] if parent else r['OyaGoods'],
                   SGGroup=parent['GGroup'] if parent else r['OyaGGroup'], SKbn=1 if no3 else 0,
                   SeqNo=r['SeqNo'], Attr=r['Attr'], Filler2=tax, ImageFile=r['ImageFileName'],
                   SelectData=self.select_data(g, r), CreateDate=d, CreateTime=t,
                   CreateUser=user, UpdateDate=d, UpdateTime=t, UpdateUser=user)
        cur = self.db.execute('Insert Into iOrderDetail (%s) Values (%s)' % (
            ', '.join(row), ', '.join('?' * len(row))), list(row.values()))
        self.db.execute('Update LGoods Set NowCount=NowCount+? Where Goods=?', (count, g['Goods']))
        return cur.lastrowid

    def cancel_line(self, rowid, user):
        d, t = now()
        x = self.one('Select DGoods, DCount From iOrderDetail Where rowid=?', (rowid,))
        self.db.execute('Update iOrderDetail Set Recid=9, DStatus=9, CCompDate=?, CCompTime=?, '
                        'UpdateDate=?, UpdateTime=?, UpdateUser=? Where rowid=?',
                        (d, t, d, t, user, rowid))
        self.db.execute('Update LGoods Set NowCount=Max(0, NowCount-?) Where Goods=?',
                        (x['DCount'], x['DGoods']))

    def reduce_line(self, rowid, r, user):
        """A minus entry: the line keeps Count less (choices by their minus requests)."""
        x = self.one('Select rowid, * From iOrderDetail Where rowid=?', (rowid,))
        left = x['DCount'] + r['Count']
        if left <= 0:
            self.cancel_line(rowid, user)
            return
        data = x['SelectData']
        if data:
            mode, _, pairs = data.partition('/')
            data = mode + '/' + ','.join('%s:%d' % (k, max(0, to_int(v) + r.get(
                'Request%sCount' % k, 0))) for k, v in (p.split(':') for p in pairs.split(',')))
        total = x['DFixedPrice'] * left
        d, t = now()
        self.db.execute('Update iOrderDetail Set DCount=?, DTotal=?, Filler2=?, SelectData=?, '
                        'UpdateDate=?, UpdateTime=?, UpdateUser=? Where rowid=?',
                        (left, total, self.tax(total, x['TaxKbn']), data, d, t, user, rowid))
        self.db.execute('Update LGoods Set NowCount=Max(0, NowCount+?) Where Goods=?',
                        (r['Count'], x['DGoods']))

    def enter_lines(self, head, retails, user):
        """Mode 1/2 lines: a retail with No3 0 is a line of its own (new OrderNo2), the ones with
        No3 > 0 after it are its contents (same OrderNo2, OrderNo3 1..n). Minus counts reduce the
        slip's latest matching line instead. Returns the changed rows and whether any was added."""
        no = head['OrderNo']
        no2 = self.one('Select Max(OrderNo2) From iOrderDetail Where OrderNo=?', (no,))[0] or 0
        changed, added, parent, target, no3 = [], False, None, None, 0
        for r in retails:
            child = r['No3'] > 0 and parent is not None
            if not r['Goods'] or (child and not r['Count']):
                continue
            if r['Count'] > 0:
                if child:
                    no3 += 1
                    changed.append(self.add_line(head, no2, no3, r, parent, user))
                else:
                    no2, no3 = no2 + 1, 0
                    changed.append(self.add_line(head, no2, 0, r, None, user))
                    parent = self.goods(r['Goods'])
                added = True
                continue
            if child:
                x = target and self.one('Select rowid From iOrderDetail Where OrderNo=? And '
                                        'OrderNo2=? And OrderNo3>0 And DGoods=? And Recid=0',
                                        (no, target, r['Goods']))
            else:
                parent = self.goods(r['Goods'])
                found = self.db.execute(
                    'Select rowid, OrderNo2, DCount From iOrderDetail Where OrderNo=? And '
                    'OrderNo3=0 And DGoods=? And Recid=0 Order By OrderNo2 Desc',
                    (no, r['Goods'])).fetchall()
                x = next((f for f in found if f['DCount'] >= -r['Count']),
                         found[0] if found else None)
                if x is None:
                    raise Fail(1, '%s は伝票にありません' % (parent['GoodsName'] if parent
                                                      else r['Goods']))
                target = x['OrderNo2']
                if not r['Count'] and not any(r['Request%dCount' % i] for i in range(1, 9)):
                    continue                           # only its contents change
                if x['DCount'] + r['Count'] <= 0:      # the whole line goes, contents with it
                    for c in self.db.execute('Select rowid From iOrderDetail Where OrderNo=? '
                                             'And OrderNo2=? And OrderNo3>0 And Recid=0',
                                             (no, target)).fetchall():
                        self.cancel_line(c[0], user)
                        changed.append(c[0])
            if x:
                self.reduce_line(x[0], r, user)
                changed.append(x[0])
        return changed, added

    def head_values(self, r):
        return dict(ComingAdultM=r['AdultM'], ComingAdultW=r['AdultW'], ComingChildM=r['ChildM'],
                    ComingChildW=r['ChildW'], ComingUser=r['ComingUser'], CustNo=r['CustNo'],
                    CustName=r['CustName'], Weather=r['Weather'], Temp=r['Temp'], Age=r['Age'],
                    Client=r['Client'], Minor=r['Filler1'])

    def update_head(self, no, values, user):
        d, t = now()
        values = dict(values, UpdateDate=d, UpdateTime=t, UpdateUser=user)
        self.db.execute('Update iOrderHead Set %s Where OrderNo=?' % ', '.join(
            k + '=?' for k in values), list(values.values()) + [no])

    def set_limit(self, values, r, old=None):
        """LimitCount is minutes (codebook 182); the end time follows unless one is given."""
        values['LimitCount'] = r['LimitCount']
        if r['LimitDate']:
            values['LimitDate'], values['LimitTime'] = r['LimitDate'], r['LimitTime']
        elif r['LimitCount'] and (old is None or old['LimitCount'] != r['LimitCount']):
            values['LimitDate'], values['LimitTime'] = self.limit_at(r['LimitCount'])
        elif not r['LimitCount']:
            values['LimitDate'], values['LimitTime'] = 0, 0

    def link_reserve(self, no, reserve_no):
        if not reserve_no:
            return 0
        d, t = now()
        cur = self.db.execute('Update iReserve Set OrderNo=?, ComingDate=?, ComingTime=? '
                              'Where ReserveNo=? And OrderNo=0', (no, d, t, reserve_no))
        if cur.rowcount:
            r = self.one('Select ReserveDate, ReserveTime From iReserve Where ReserveNo=?',
                         (reserve_no,))
            self.db.execute('Update iOrderHead Set ReserveNo=?, ReserveDate=?, ReserveTime=? '
                            'Where OrderNo=?', (reserve_no, r[0], r[1], no))
        return cur.rowcount

    def open_slip(self, r, user):
        d, t = now()
        no = self.new_order_no()
        values = dict(self.head_values(r), OrderNo=no, OStatus=1, GDate=d,
                      ComingNo=self.one('Select Count(*) From iOrderHead Where GDate=?',
                                        (d,))[0] + 1,
                      ComingDate=d, ComingTime=t, Floor=r['Floor'], TableNo=r['TableNo'],
                      TimeKbn=self.time_kbn(), TaxKbn=1, CreateDate=d, CreateTime=t,
                      CreateUser=user, UpdateDate=d, UpdateTime=t, UpdateUser=user)
        self.set_limit(values, r)
        self.db.execute('Insert Into iOrderHead (%s) Values (%s)' % (
            ', '.join(values), ', '.join('?' * len(values))), list(values.values()))
        return no

    def api_OrderEntry(self, body, peer):
        rd = Reader(body)
        r = rd.rec(REQ['OrderEntry'])
        retails = [rd.rec(REQ['Retail']) for _ in range(max(0, r['RetailCount']))]
        mode, no, user = r['Mode'], r['OrderNo'], r['User']
        head = self.head(no) if no else None
        if mode != 1 and (head is None or head['OStatus'] not in (1, 3)):
            raise Fail(1, ('伝票 %d が見つかりません' if head is None else '伝票 %d は精算済みです') % no)
        trans, update, changed, table_update, reserve_update = 'AddOrder', 12, [], 0, 0
        if mode in (1, 2):
            if any(x['Count'] > 0 for x in retails) or mode == 1:
                self.check_goods(retails, head)
            if mode == 1:
                # A seat taken with no lines (OrderNewActivity) comes back as Mode 1 again from
                # the order screen: those lines go onto that empty slip of the same table.
                head = self.one('Select * From iOrderHead Where TableNo=? And OStatus=1 And '
                                'DetailCount=0 And CreateUser=? And Not Exists (Select 1 From '
                                'iOrderDetail Where OrderNo=iOrderHead.OrderNo) Order By OrderNo '
                                'Desc', (r['TableNo'], user)) if retails else None
                if head is None:
                    no = self.open_slip(r, user)
                    trans = 'NewOrder'
                else:
                    no = head['OrderNo']
                    self.update_head(no, self.head_values(r), user)
                reserve_update = self.link_reserve(no, r['ReserveNo'])
                head = self.head(no)
            changed, added = self.enter_lines(head, retails, user)
            if trans != 'NewOrder':
                trans = 'AddOrder' if added or not changed else 'CancelOrder'
            update = 1
        elif mode == 9:
            for x in retails:
                for c in self.db.execute(
                        'Select rowid From iOrderDetail Where OrderNo=? And OrderNo2=? And Recid=0 '
                        'And (OrderNo3=? Or ?=0)', (no, x['No2'], x['No3'], x['No3'])).fetchall():
                    self.cancel_line(c[0], user)
                    changed.append(c[0])
            if not changed:
                raise Fail(1, '取消する明細がありません')
            trans, update = 'CancelOrder', 9
        elif mode == 11:
            values = self.head_values(r)
            self.set_limit(values, r, head)
            self.update_head(no, values, user)
            reserve_update = self.link_reserve(no, r['ReserveNo']) if not head['ReserveNo'] else 0
        elif mode == 12:
            if not self.tables_of(r['TableNo']):
                raise Fail(1, '移動先のテーブルがありません')
            self.update_head(no, dict(Floor=r['Floor'], TableNo=r['TableNo']), user)
            self.db.execute('Update iOrderDetail Set Floor=?, TableNo=? Where OrderNo=?',
                            (r['Floor'], r['TableNo'], no))
            trans, table_update = 'TableChange', 1
        elif mode == 13:
            values = {}
            self.set_limit(values, r, head)
            self.update_head(no, values, user)
        elif mode == 15:
            if head['OStatus'] != 3:
                raise Fail(1, 'この伝票は精算中ではありません')
            self.update_head(no, dict(OStatus=1), user)
            update = 7
        elif mode == 31:
            self.update_head(no, dict(Minor=r['Filler1']), user)
        else:
            raise Fail(1, 'OrderEntry のモード %d には対応していません' % mode)
        self.recompute(no)
        self.rx110(no, changed, trans, update, table_update, reserve_update)
        return line([0, ''] + list(self.head(no)))

    # ----- tables: locks and preparation -----
    def api_TableLock(self, body, peer):
        r = Reader(body).rec(REQ['TableLock'])
        mode, tables = r['Mode'], self.tables_of(r['Table'])
        if mode == 2:                                  # release whatever this device holds
            self.db.execute('Delete From Locks Where Peer=?', (peer,))
            return line([0, ''])
        if mode == 3:                                  # move: OldTable's locks go to Table
            for n in self.tables_of(r['OldTable']):
                self.db.execute('Delete From Locks Where Peer=? And TableNo=?', (peer, n))
        elif mode != 1:
            raise Fail(1, 'TableLock のモード %d には対応していません' % mode)
        for n in tables:
            lock = self.one('Select Peer, Until From Locks Where TableNo=?', (n,))
            if lock and lock['Peer'] != peer and lock['Until'] > time.time():
                raise Fail(1, '%s は他の端末で操作中です' % (self.table_name(0, n) or '№%d' % n))
        for n in tables:
            self.db.execute('Insert Or Replace Into Locks Values (?, ?, ?)',
                            (n, peer, time.time() + LOCK_SECONDS))
        return line([0, ''])

    def api_STableHandle(self, body, peer):
        rd = Reader(body)
        r = rd.rec(REQ['TableHandle'])
        tables = [rd.num() for _ in range(max(0, r['TableCount']))]
        if r['Mode'] != 2:
            raise Fail(1, 'STableHandle のモード %d には対応していません' % r['Mode'])
        for n in tables:
            self.db.execute('Update ITable Set Preparation=0 Where TableNo=? And '
                            '(FloorNo=? Or ?=0)', (n, r['FloorNo'], r['FloorNo']))
        self.stamp('TableStamp')
        self.push('Mx230', '1')
        return line([0, ''])

    # ----- calls -----
    def call_rows(self):
        return [(c['Floor'], c['TableNo'], self.table_name(c['Floor'], c['TableNo']), c['OrderNo'],
                 c['CallMode'], c['CallDate'], c['CallTime']) for c in
                self.db.execute('Select * From Calls Order By CallDate, CallTime')]

    def api_SCallList(self, body, peer):
        d, t = now()
        calls = self.call_rows()
        f = [0, '', d, t, self.shop_status()] + [''] * 8 + list(self.stamp_of('CallStamp'))
        f.append(len(calls))
        for c in calls:
            f += list(c)
        return line(f)

    def api_SCallUpdate(self, body, peer):
        r = Reader(body).rec(REQ['CallUpdate'])
        floor, table, flg = r['FloorNo'], r['TableNo'], r['Flg']
        d, t = now()
        call_date, call_time = (r['CallDate'], r['CallTime']) if r['CallDate'] else (d, t)
        if flg in (1, 11):
            self.db.execute('Insert Or Replace Into Calls Values (?, ?, ?, ?, ?, ?)',
                            (floor, table, r['OrderNo'], flg, call_date, call_time))
        elif flg in (2, 12):
            self.db.execute('Delete From Calls Where Floor=? And TableNo=?', (floor, table))
        else:
            raise Fail(1, '呼出区分 %d には対応していません' % flg)
        ud, ut = self.stamp('CallStamp')
        count = self.one('Select Count(*) From Calls')[0]
        self.push('CallPush', line([floor, self.floor_name(floor), table,
                                    self.table_name(floor, table), r['OrderNo'], flg, call_date,
                                    call_time, count, ud, ut]))
        return line([0, '', ud, ut])

    # ----- kitchen / serving -----
    def api_SDelivery(self, body, peer):
        rd = Reader(body)
        rd.take()
        items = [(rd.num(), rd.num(), rd.num(), rd.num()) for _ in range(max(0, rd.num()))]
        d, t = now()
        done = {}
        for no, no2, no3, status in items:
            x = self.one('Select rowid From iOrderDetail Where OrderNo=? And OrderNo2=? And '
                         'OrderNo3=? And Recid=0', (no, no2, no3))
            if x is None:
                continue
            extra = {3: ', CompDate=%d, CompTime=%d, CompDateTime=%d%06d' % (d, t, d, t),
                     7: ', FCompDate=%d, FCompTime=%d' % (d, t)}.get(status, '')
            self.db.execute('Update iOrderDetail Set DStatus=?, UpdateDate=?, UpdateTime=?%s '
                            'Where rowid=?' % extra, (status, d, t, x[0]))
            if status == 7:
                self.db.execute('Update iOrderHead Set FDeliveryDate=?, FDeliveryTime=? '
                                'Where OrderNo=? And FDeliveryDate=0', (d, t, no))
            done.setdefault(no, ([], []))
            done[no][0].append(x[0])
            done[no][1].append(status)
        if not done:
            raise Fail(1, '対象の明細がありません')
        for no, (rows, statuses) in done.items():
            self.recompute(no)
            self.rx110(no, rows, 'AddOrder', max(statuses))
        return line([0, ''])

    def api_SShortage(self, body, peer):
        r = Reader(body).rec(REQ['Shortage'])
        g = self.goods(r['Goods'])
        if g is None:
            raise Fail(1, '商品 %d は登録されていません' % r['Goods'])
        if r['Mode'] == 1:
            self.db.execute('Update LGoods Set GStatus=? Where Goods=?', (r['GStatus'], r['Goods']))
            text = '欠品を解除しました' if r['GStatus'] == 1 else '欠品を登録しました'
        elif r['Mode'] in (11, 12):
            limit = r['LimitCount'] if r['Mode'] == 11 else 0
            status = r['GStatus'] if r['Mode'] == 11 and limit else 1
            self.db.execute('Update LGoods Set GStatus=?, LimitCount=? Where Goods=?',
                            (status, limit, r['Goods']))
            text = '限定数を設定しました' if limit else '限定数を解除しました'
        else:
            raise Fail(1, 'SShortage のモード %d には対応していません' % r['Mode'])
        g = self.goods(r['Goods'])
        self.push('Mx161', line(['Mx161', '', 0, '', 1, 1, 1, g['GStatus'], 1, 0, 0, 0, 0,
                                 g['Goods'], 0, 0, g['GoodsName'], g['LimitCount'], g['NowCount'],
                                 g['LimitMode']]))
        return line([0, text])

    # ----- print agent, price, summary -----
    def api_SAgency(self, body, peer):
        r = Reader(body).rec(REQ['Agent'])
        h = self.head(r['OrderNo'])
        if h is None:
            raise Fail(1, '伝票 %d が見つかりません' % r['OrderNo'])
        title = {1: '明細書', 4: 'お客様伝票'}.get(r['Function'], '印刷 %d' % r['Function'])
        text = ['%s  伝票 %d  %s' % (title, h['OrderNo'], h['TableNo']), '']
        for x in self.db.execute('Select * From iOrderDetail Where OrderNo=? And Recid=0 '
                                 'Order By OrderNo2, OrderNo3', (h['OrderNo'],)):
            text.append('%s%s x%d  %d' % ('  ' if x['OrderNo3'] else '', x['DGoodsName'],
                                          x['DCount'], x['DTotal']))
        text += ['', '合計 %d (内消費税 %d)' % (h['Total'], h['UTax'])]
        spool = os.path.join(self.dir, 'spool')
        os.makedirs(spool, exist_ok=True)
        name = '%s_%d_%s.txt' % (re.sub(r'\W', '_', r['DestPrinter']) or 'printer', h['OrderNo'],
                                 time.strftime('%Y%m%d%H%M%S'))
        with open(os.path.join(spool, name), 'w', encoding='utf-8') as f:
            f.write('\n'.join(text) + '\n')
        if r['OrderStop'] == 1 and h['OStatus'] == 1:
            self.update_head(h['OrderNo'], dict(OStatus=3), 0)
            self.rx110(h['OrderNo'], [], 'AddOrder', 7)
        return line([0, '%sを印刷しました' % title])

    def api_PriceCompute(self, body, peer):
        r = Reader(body).rec(REQ['Price'])
        amount, taxed = r['Amount'], r['TaxKbn'] in (1, 2)
        if r['Mode'] == 0:
            result = amount + (int(amount * self.tax_rate / 100) if taxed else 0)
        else:
            result = amount - self.tax(amount, r['TaxKbn'])
        return line([0, '', r['Mode'], result])

    def api_Summary(self, body, peer):
        r = Reader(body).rec(REQ['Summary'])
        d, t = now()
        date_from, date_to = r['DateFrom'] or today(), r['DateTo'] or today()
        rows = [(1, '来店中', 'OStatus=1'), (3, '精算中', 'OStatus=3'), (9, '精算済', 'OStatus=9'),
                (9999, '本日合計', 'OStatus In (1, 3, 9)')]
        entries = []
        for kbn, name, cond in rows:
            s = self.one('Select Count(*), Coalesce(Sum(Total), 0), Coalesce(Sum(UTax), 0), '
                         'Coalesce(Sum(HKin), 0), Coalesce(Sum(ComingAdultM+ComingAdultW+'
                         'ComingChildM+ComingChildW), 0) From iOrderHead Where GDate Between ? '
                         'And ? And ' + cond, (date_from, date_to))
            if s[0] or kbn == 9999:
                entries.append((kbn, name, s[0], s[1], s[1] - s[2], s[2], s[3], s[4]))
        c = self.one('Select Count(*), Coalesce(Sum(DTotal), 0), Coalesce(Sum(Filler2), 0) From '
                     'iOrderDetail Where Recid<>0 And GDate Between ? And ?', (date_from, date_to))
        if c[0]:
            entries.insert(-1, (9998, '取消', c[0], c[1], c[1] - c[2], c[2], 0, 0))
        fields = [0, '', d, t, r['Function'], date_from, date_to, len(entries)]
        fields += ['0~0~0~0~1~%d~%s~%d~%d~%d~%d~0~0~%d~%d' % e for e in entries]
        return line(fields)

    # ----- files -----
    def image_dirs(self):
        return [os.path.join(self.dir, 'images'), os.path.join(SAMPLE, 'images')]

    def image_stamp(self):
        times = [os.path.getmtime(os.path.join(p, n)) for p in self.image_dirs()
                 if os.path.isdir(p) for n in os.listdir(p)]
        t = time.localtime(max(times)) if times else time.localtime(0)
        return int(time.strftime('%Y%m%d', t)), int(time.strftime('%H%M%S', t))

    @staticmethod
    def safe(name):
        name = os.path.basename(name.replace('\\', '/')).strip()
        return '' if name in ('', '.', '..', 'null') else name

    @staticmethod
    def find(dirs, name):
        for p in dirs:
            if os.path.isdir(p):
                for n in os.listdir(p):
                    if n.lower() == name.lower() and os.path.isfile(os.path.join(p, n)):
                        return os.path.join(p, n)
        return None

    def api_FileDownload2(self, body, peer):
        r = Reader(body).rec(REQ['FileDownload'])
        name = self.safe(r['DLFileName'])
        if r['DLType'] == 121 and name.lower() == 'image_android.zip':
            buf = io.BytesIO()
            with zipfile.ZipFile(buf, 'w', zipfile.ZIP_DEFLATED) as z:
                done = set()
                for p in self.image_dirs():
                    for n in sorted(os.listdir(p)) if os.path.isdir(p) else []:
                        if n.lower() not in done:
                            done.add(n.lower())
                            z.write(os.path.join(p, n), n)
            return buf.getvalue()
        if r['DLType'] == 111:
            dirs = [os.path.join(self.dir, 'uploads', 'memo', str(r['Key1']))]
        elif r['DLType'] in (130, 131, 132):   # goods images, stored as the app names them
            dirs = self.image_dirs()
            name = IMAGE_PREFIX[r['DLType'] - 120] + (name if name.startswith('M~') else 'M~' + name)
        elif r['DLType'] == 170:
            dirs = self.image_dirs()
        else:
            dirs = []
        path = name and self.find(dirs, name)
        if not path:
            return b''
        with open(path, 'rb') as f:
            return f.read()

    def api_Base64Upload2(self, body, peer):
        r = Reader(body, 10).rec(REQ['Base64'])
        if re.search(r'[\\/:*?"<>|]', r['FileName'] or ''):   # the register keeps them as files
            raise Fail(1, 'ファイル名に使えない文字があります: %s' % r['FileName'])
        name = self.safe(r['FileName'])
        try:
            data = base64.b64decode(re.sub(r'\s', '', r['Base64Data']), validate=True)
        except ValueError:
            raise Fail(1, '画像データが読めません')
        if not name or not data:
            raise Fail(1, 'ファイルがありません')
        mode, lang = r['Mode'], to_int(r['FillerX1'])
        folder = {1: os.path.join('uploads', 'memo', str(r['Key1'])),
                  88: os.path.join('uploads', 'gallery')}.get(mode, 'images')
        if mode not in (1, 10, 11, 12, 88):
            raise Fail(1, 'Base64Upload2 のモード %d には対応していません' % mode)
        if mode == 10 and lang == 0:
            self.db.execute('Update LGMenu Set ImageFile=? Where TimeKbn=? And GGroup1=? And '
                            'GGroup2=? And GGroup3=? And Goods=0', (name, r['Key1'], r['Key2'],
                                                                    r['Key3'], r['Key4']))
        if mode == 11 and lang == 0:
            self.db.execute('Update LGoods Set Image=? Where Goods=?', (name, r['Key1']))
        if mode == 12 and lang == 0:
            self.db.execute('Update LGListHead Set ImageFile=? Where Goods=? And Attr=?',
                            (name, r['Key1'], r['Key2']))
        # goods images keep the name the app gives its own copy, which Image_Android.zip hands back
        stored = IMAGE_PREFIX[mode] + 'M~' + name if mode in IMAGE_PREFIX else name
        os.makedirs(os.path.join(self.dir, folder), exist_ok=True)
        with open(os.path.join(self.dir, folder, stored), 'wb') as f:
            f.write(data)
        return line([0, '%s を受け取りました' % name])

    def api_TextUpload(self, raw, peer, headers, query):
        """A log file as multipart/form-data, part "file"; stored under the URL's filename."""
        m = re.search(r'boundary="?([^";]+)', headers.get('Content-Type', ''))
        parts = raw.split(b'--' + m.group(1).encode('latin-1'))[1:-1] if m else []
        for part in parts:
            head, _, data = part.partition(b'\r\n\r\n')
            if b'name="file"' not in head:
                continue
            given = re.search(rb'filename="([^"]*)"', head)
            name = self.safe(query.get('filename', [''])[0]
                             or (given.group(1).decode('utf-8', 'replace') if given else ''))
            if not name:
                raise Fail(1, 'ファイル名がありません')
            folder = os.path.join(self.dir, 'uploads', 'logs')
            os.makedirs(folder, exist_ok=True)
            with open(os.path.join(folder, name), 'wb') as f:
                f.write(data[:-2] if data.endswith(b'\r\n') else data)
            return line([0, '%s を受け取りました' % name])
        raise Fail(1, 'ファイルがありません')

    # ----- the register's own jobs (GET /admin) -----
    def admin(self, what, order):
        if what in ('open', 'close', 'stop'):
            status = {'open': 301, 'close': 302, 'stop': 304}[what]
            self.meta_set('ShopStatus', 0 if status == 301 else status)
            text = {301: '開店しました', 302: '閉店しました', 304: 'オーダーストップしました'}[status]
            self.push('StatusPush', line([status, text, 0, '']))
            return '%d %s' % (status, text)
        if what == 'settle':
            h = self.head(order)
            if h is None or h['OStatus'] not in (1, 3):
                raise Fail(1, 'no open slip %d' % order)
            d, t = now()
            self.update_head(order, dict(OStatus=9, AdjustDate=d, AdjustTime=t, AdjustKbn=1,
                                         AdjustKin=h['Total'], ReceiptKin=h['Total'],
                                         ReceiptDate=d, ReceiptTime=t), 0)
            for n in self.tables_of(h['TableNo']):
                self.db.execute('Update ITable Set Preparation=1 Where TableNo=?', (n,))
            self.db.execute('Delete From Calls Where OrderNo=?', (order,))
            self.rx110(order, [], 'CompleteOrder', 9, 1)
            self.push('Mx230', '1')
            return 'settled %d' % order
        raise Fail(1, 'unknown admin job %s' % what)


# ---------------------------------------------------------------------------------------------
# HTTP
# ---------------------------------------------------------------------------------------------
class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'
    store = None

    def log_message(self, fmt, *args):
        pass

    def answer(self, data):
        if isinstance(data, str):
            data = data.encode('utf-8')
        self.send_response(200)
        self.send_header('Content-Type', 'text/plain; charset=utf-8')
        self.send_header('Content-Length', str(len(data)))
        self.send_header('Connection', 'close')
        self.end_headers()
        self.wfile.write(data)
        self.close_connection = True

    def do_POST(self):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        api = query.get('id', [''])[0]
        raw = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        peer = self.client_address[0]
        store = self.store
        with store.lock:
            store.seen(peer)
            store.db.execute('Begin')
            try:
                if api == 'TextUpload':
                    out = store.api_TextUpload(raw, peer, self.headers, query)
                elif hasattr(store, 'api_' + api):
                    out = getattr(store, 'api_' + api)(raw.decode('utf-8', 'replace'), peer)
                else:
                    raise Fail(1, '未対応の要求です: %s' % api)
                store.db.execute('Commit')
            except Fail as ex:
                store.db.execute('Rollback')
                out = line([ex.args[0], ex.args[1]]) if api != 'FileDownload2' else b''
            except Exception as ex:  # a fault of ours still answers the way the client reads
                store.db.execute('Rollback')
                log('%s failed: %r' % (api, ex))
                out = line([1, 'サーバーエラー: %s' % ex]) if api != 'FileDownload2' else b''
        log('%s %s -> %s' % (peer, api, out[:60] if isinstance(out, str)
                             else '%d bytes' % len(out)))
        self.answer(out)

    def do_GET(self):
        url = urlparse(self.path)
        if url.path != '/admin':
            self.send_error(404)
            return
        q = parse_qs(url.query)
        store = self.store
        with store.lock:
            store.db.execute('Begin')
            try:
                out = store.admin(q.get('do', [''])[0], to_int(q.get('order', ['0'])[0]))
                store.db.execute('Commit')
            except Fail as ex:
                store.db.execute('Rollback')
                out = 'error: %s' % ex.args[1]
        self.answer(out + '\n')


def main():
    ap = argparse.ArgumentParser(description=__doc__.split('\n')[0])
    ap.add_argument('--port', type=int, default=1129)
    ap.add_argument('--data', default=os.path.join(tempfile.gettempdir(), 'pos_server_state'),
                    help='folder for runtime state (database, uploads, spool)')
    ap.add_argument('--push-port', type=int, default=7788)
    args = ap.parse_args()
    os.makedirs(args.data, exist_ok=True)
    LOG[0] = open(os.path.join(args.data, 'server.log'), 'a', encoding='utf-8')
    Handler.store = Store(args.data, HOST, Pusher(args.push_port))
    server = ThreadingHTTPServer((HOST, args.port), Handler)
    server.daemon_threads = True
    for out in (LOG[0], sys.stderr):
        out.write('order server on %s:%d, state in %s, pushes to port %d\n'
                  % (HOST, args.port, args.data, args.push_port))
        out.flush()
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == '__main__':
    main()
